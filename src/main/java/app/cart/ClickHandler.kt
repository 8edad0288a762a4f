/*
 * Routes clicks from many screens through one listener, where the integer kind picks the action
 * and the target is cast to that screen's type. Most kinds forward to a single method on the
 * target. The map kind checks the camera centre, the pager kind advances a page, the expandable
 * card kind toggles and animates, and the multi-select kind reports its choices and then closes.
 */
package app.cart

import android.animation.AnimatorSet
import android.view.View
import animation.Transition
import app.account.menu.AccountMenuView
import app.localization2.AppColors
import app.localization2.Translations
import app.payment.PayNowView
import app.product.view.ExpandableCard
import app.ui.subscription2.SubscriptionMenuView
import app.ui.anim.AnimationDurations
import com.velroren.android.core.product.UiSku
import com.velroren.android.entity.model.Location
import com.velroren.android.ui.screen.cart.CartView
import com.velroren.android.ui.screen.freeShipping.FreeShippingProgressDialog
import com.velroren.android.ui.screen.login.LoginBottomSheetDialogView
import com.velroren.android.ui.screen.login.view.LoginView
import com.velroren.android.ui.screen.login.view.SignupView
import com.velroren.android.ui.screen.myAddresses.map.MapView
import com.velroren.android.ui.screen.onboarding.sub.ViewPagerController
import com.velroren.android.ui.screen.productList.filterSort.filter.multiSelect.MultiSelectDialog
import com.velroren.android.ui.screen.norbeVik.NorbeVikFragmentView
import filter.FilterController
import ui.base.UiMessage

/** Shared click listener; [kind] selects which screen's action runs on [target]. */
class ClickHandler(
    private val kind: Int,
    private val target: Any,
) : View.OnClickListener {
    /**
     * A kind that does not match its target's type throws ClassCastException at the cast. Any kind
     * outside 0 to 12 treats the target as a UiSku.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as CartView).onChangeDeliverAddressClick()
            1 -> (target as FreeShippingProgressDialog).dismiss()
            2 -> (target as LoginBottomSheetDialogView).onHelpClick()
            3 -> (target as LoginView).onForgotPassword()
            4 -> (target as SignupView).onLoginClick()
            5 -> {
                val view = target as MapView
                // Nothing happens if the map, its camera position or the camera target is not
                // available yet.
                val camera = view.googleMap?.cameraPosition ?: return
                val centerLatLng = camera.target ?: return
                // The camera centre is selected only when it lies inside the allowed polygon.
                // Otherwise a translated error alert is shown.
                if (view.isCameraInsidePolygon()) {
                    view.onLocationSelected(
                        Location(centerLatLng.latitude, centerLatLng.longitude),
                    )
                } else {
                    view.navigator.showAlert(
                        UiMessage.Error(
                            Translations.get("selectInArea", "Selected location should be inside of the area"),
                        ),
                    )
                }
            }
            6 -> {
                val view = target as ViewPagerController
                // On the last page the done callback fires and the pager is still told to advance.
                // On other pages the pager just moves one page forward.
                if (view.lastPage) {
                    view.onDoneClickListener()
                }
                view.viewPager?.let { pager -> pager.currentItem = pager.currentItem + 1 }
            }
            7 -> (target as PayNowView).onPayClick()
            8 -> {
                val card = target as ExpandableCard
                // The state is flipped first, so every branch below and the final onToggle
                // callback see the new value.
                card.expanded = !card.expanded
                // When the card is not attached to a window, the new state is applied directly
                // without any animation.
                if (!card.isAttachedToWindow) {
                    card.applyExpandedState(card.expanded)
                } else if (card.expanded) {
                    card.expanded = true
                    // Expanding sets the toggle icon to Minus and plays stroke colour, background
                    // colour and footer fade-in animators together. The duration is derived from
                    // the content layout.
                    AnimatorSet().run {
                        card.toggleIcon.setIcon("Minus")
                        duration = AnimationDurations.durationFor(
                            card.contentLayout,
                            false,
                            1,
                        )
                        playTogether(
                            Transition.StrokeColorTransition(
                                fromColor = AppColors.GradientBackgrounds.SURFACE_FILL,
                                toColor = AppColors.InputColors.LIGHT_GRAY_FILL,
                            ).createAnimator(card.container),
                            Transition.BackgroundColorTransition(
                                fromColor = AppColors.GradientBackgrounds.SURFACE_FILL,
                                toColor = AppColors.InputColors.FOCUS_FILL,
                            ).createAnimator(card.container),
                            Transition.Alpha(target = 1f, start = 0f)
                                .createAnimator(card.footer),
                        )
                        start()
                    }
                } else {
                    card.collapse()
                }
                // Runs after all three branches and reports the card together with its new
                // expanded state.
                card.onToggle(card, card.expanded)
            }
            9 -> {
                val dialog = target as MultiSelectDialog
                // The new state carries the currently selected values for the dialog's option.
                val option = dialog.option.copy(currentValues = dialog.selectedIds.toList())
                // The dialog's listener receives the updated option before the dialog is
                // dismissed.
                dialog.onChanged(option)
                dialog.dismiss()
            }
            10 -> (target as NorbeVikFragmentView).share()
            11 -> (target as AccountMenuView).onWalletClick()
            12 -> (target as SubscriptionMenuView).onMySubscriptionOrderClickListener()
            else -> (target as UiSku).toggleNotify()
        }
    }
}
