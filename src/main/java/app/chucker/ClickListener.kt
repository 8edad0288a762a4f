/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The type picks a
 * branch, and target is cast to the class that branch expects and asked to act. Each branch either
 * forwards to a callback on the target or does a small UI update itself, such as toggling an
 * expandable section and rotating its icon, or validating input before submitting it.
 */
package app.chucker

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.buttons.ButtonView
import app.localization2.ProductStrings
import app.mylists.MyListsView
import app.productinfo.ProductInfoBottomSheet
import app.text.toNumber
import app.ui.ExpandIcon
import app.ui.ShowMoreView
import app.ui.events.ClickHandler
import app.ui.row.RowView
import app.ui.util.toggleLastChild
import app.ui.util.isAllValid
import com.chuckerteam.chucker.internal.ui.MainActivity
import com.chuckerteam.chucker.internal.ui.transaction.TransactionPayloadFragment
import com.velroren.android.core.inAppUpdate.UpdateAvailableCellView
import com.velroren.android.ui.screen.checkout.sub.deliveryMethod.DeliveryMethodView
import com.velroren.android.ui.screen.login.view.ForgetPasswordView
import com.velroren.android.ui.screen.login.view.LoginView
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressAreaField
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressMapField
import com.velroren.android.ui.screen.navigator.sub.UiHome
import com.velroren.android.ui.screen.productList.filterSort.filter.singleSelect.SingleSelectDialog
import com.velroren.android.ui.screen.setting.SettingView
import com.velroren.android.ui.screen.wallet.balance.WalletBalanceView
import filter.FilterController
import savetolist.SaveToListView

/**
 * The creator must pair type and target correctly. If the target is not the class its branch casts
 * to, the as cast throws ClassCastException when the view is clicked.
 */
class ClickListener(@JvmField val type: Int, @JvmField val target: Any?) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                with(target as MainActivity) {
                    val defaultValue = MainActivity.Q
                    // Opens the system app-details settings screen for this app, addressed by a
                    // URI made of the package scheme and packageName.
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        data = Uri.fromParts("package", packageName, null)
                    }.let(::startActivity)
                }
            }
            1 -> {
                with(target as TransactionPayloadFragment) {
                    val defaultValue = TransactionPayloadFragment.w0
                    x0(true)
                }
            }
            2 -> {
                with(target as ClickHandler) {
                    handleClick()
                }
            }
            3 -> {
                with(target as UiHome.UiHomeItem.UpdateBanner) {
                    val defaultValue = UpdateAvailableCellView.DEFAULT_VALUE

                    onLaterClickListener()
                }
            }
            4 -> {
                val id = DeliveryMethodView.ID
                with(target as DeliveryMethodView) {
                    // Toggles first and then reads the header's state, so the icon animates to the
                    // state the toggle left behind. A header missing from expandedStates counts as
                    // collapsed.
                    toggleLastChild()
                    val isExpanded = expandedStates[headerView] ?: false
                    val rotation = ExpandIcon.defaultRotation
                    expandIcon.animateRotation(isExpanded, true)
                }
            }

            5 -> {
                val noRequest = ForgetPasswordView.NO_REQUEST
                with(target as ForgetPasswordView) {
                    // Submits only when isAllValid passes; otherwise the click does nothing here.
                    if (isAllValid()) {
                        val email = emailField.text
                        onSubmit(email)
                    }
                }
            }

            6 -> {
                val defaultValue = LoginView.DEFAULT_VALUE
                with(target as LoginView) {
                    onSignUp()
                }
            }

            7 -> {
                val defaultZero = AddressAreaField.DEFAULT_ZERO
                with(target as AddressAreaField) {
                    // Passes the target's own field to the area callback.
                    onAreaFieldClickListener(field)
                }
            }

            8 -> {
                val defaultZero = AddressMapField.DEFAULT_ZERO
                with(target as AddressMapField) {
                    // Clears the field value before updateView, so the view redraws from the
                    // emptied state.
                    field.value = null
                    updateView()
                }
            }

            9 -> {
                val defaultValue = MyListsView.DEFAULT_INDEX
                with(target as MyListsView) {
                    primaryAction()
                }
            }

            10 -> {
                val defaultValue = ProductInfoBottomSheet.DEFAULT_VALUE
                with(target as ProductInfoBottomSheet) {
                    dismiss()
                }
            }

            11 -> {
                val initialValue = SingleSelectDialog.INITIAL_VALUE
                with(target as SingleSelectDialog) {
                    // checkedRadioButtonId is View.NO_ID when no button is checked. In that case
                    // the click neither reports nor dismisses, and the dialog stays open.
                    val selectedId = radioGroup.checkedRadioButtonId
                    if (selectedId != View.NO_ID) {
                        // The new state keeps the current option and only swaps in the checked
                        // button's id, so checked id 42 replaces the previous selection for the
                        // same option.
                        val newState = FilterController.OptionState.SingleSelectState(
                            option = state.option,
                            selectedId = selectedId
                        )
                        // Reports the change before dismissing, so the callback runs while the
                        // dialog is still showing.
                        onChanged(newState)
                        dismiss()
                    }
                }
            }

            12 -> {
                val defaultZero = ButtonView.DEFAULT_ZERO
                with(target as ButtonView) {
                    onClickListener()
                }
            }

            13 -> {
                val initialValue = SaveToListView.INITIAL_VALUE
                with(target as SaveToListView) {
                    cancelAction()
                }
            }

            14 -> {
                val zero = SettingView.ZERO
                with(target as SettingView) {
                    onCountryClick()
                }
            }

            15 -> {
                val id = RowView.ID
                with(target as RowView) {
                    // Uses the same toggle-then-read sequence as the delivery-method branch,
                    // applied to a RowView.
                    toggleLastChild()
                    val isExpanded = expandedStates[headerView] ?: false
                    val rotation = ExpandIcon.defaultRotation
                    expandIcon.animateRotation(isExpanded, true)
                }
            }

            16 -> {
                with(target as WalletBalanceView) {
                    val defaultFlag = WalletBalanceView.DEFAULT_FLAG
                    // Converts the typed text. A null result from toNumber skips onAmountSelected,
                    // so the click has no effect.
                    val amount = amountInput.text.toNumber()
                    if (amount != null) {
                        onAmountSelected(amount)
                    }
                }

            }

            else -> {
                // Any type outside 0 to 16 lands here and is treated as a ShowMoreView target.
                val defaultValue = ShowMoreView.ID
                with(target as ShowMoreView) {
                    // The label and icon follow the current expanded flag, which this branch reads
                    // but does not change.
                    val newText =
                        if (expanded) ProductStrings.getString(
                            "showLess",
                            "SHOW LESS",
                        ) else
                            ProductStrings.getString(
                                "showMore",
                                "SHOW MORE",
                            )
                    toggleLabel.text = newText
                    val rotation = ExpandIcon.defaultRotation
                    expandIcon.animateRotation(expanded, true)
                    // While expanded, the expanded items are hidden; otherwise the collapsed items
                    // are hidden.
                    if (expanded) {
                        setExpandedItemsVisible(false)
                    } else {
                        setCollapsedItemsVisible(false)
                    }
                }
            }
        }
    }
}
