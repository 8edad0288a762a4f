/*
 * A swipe-refresh page with an action bar, a list of addresses and an optional bottom action
 * button. The adapter holds the selection and reports selections and removal requests through the
 * constructor callbacks. The plus icon and the empty-state button both call onAddNewAddress. Each
 * page-state override first calls its super implementation and then resets the bottom button's
 * visibility. The button is shown only when actionButtonTitle is non-null, and during onRetry only
 * while a refresh is in progress.
 */
package com.velroren.android.ui.screen.myAddresses

import app.address3.AddressListAdapter
import android.annotation.SuppressLint
import android.content.Context
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.StateMessageView
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.localization2.AddressStrings
import app.icon.ResourceManager
import app.ui.IconView
import java.io.File

@SuppressLint("ViewConstructor")
class BaseAddressesView(
    context: Context,
    isEditable: Boolean,
    val actionButtonTitle: String?,
    val onRetry: () -> Unit,
    val onAddNewAddress: () -> Unit,
    onAddressSelected: (Address) -> Unit,
    onRemoveAddress: (Address) -> Unit,
    override val retryAction: () -> Unit,
) : PageContainer.StatefulContainer.StatefulSimplePage.SwipeStatefulPage.SwipeActionBottomPage(context) {

    /**
     * Rows are selectable only when isEditable is true. The adapter's edit action is routed to
     * onRemoveAddress.
     */
    val addressAdapter = AddressListAdapter(
        selectable = isEditable,
        onAddressSelected = onAddressSelected,
        onAddressEdit = onRemoveAddress
    )

    init {

        actionBar.apply {
            setTitle(AddressStrings.getString("myAddresses", "My Addresses"))
            // The plus icon in the action bar starts the add-address flow through onAddNewAddress.
            addEndButton(IconView(context).apply {
                setIcon("Plus-Square")
            }, wrapContent = true, onClickListener = { onAddNewAddress() })
        }

        recyclerView.adapter = addressAdapter

        // The bottom button is wired up only when a title is given, to the screen's own action
        // (onRetry, as Continue on the select-address screen). With a null title it stays unwired
        // and is hidden below.
        actionButtonTitle?.let {
            actionBottomView.setButtonTitle(it)
            actionBottomView.setOnButtonClickListener { this.onRetry.invoke() }
        }
    }

    final override fun getTitle() {
        super.getTitle()
        // run maps any non-null title to VISIBLE. A null title yields null, and the elvis operator
        // turns that into GONE.
        actionBottomView.visibility = actionButtonTitle?.run {
            VISIBLE
        } ?: GONE
    }

    final override fun onCancel() {
        super.onCancel()
        actionBottomView.visibility = actionButtonTitle?.run {
            VISIBLE
        } ?: GONE
    }

    final override fun onSelected(item: String) {
        super.onSelected(item)
        actionBottomView.visibility = actionButtonTitle?.run {
            VISIBLE
        } ?: GONE
    }

    final override fun onRetry() {
        super.onRetry()
        // For example, with a title set but swipeRefreshLayout not refreshing, takeIf returns null
        // and the button is GONE. The button is VISIBLE only when a title is set and a refresh is
        // in progress.
        actionBottomView.visibility =
            (actionButtonTitle?.run {
                VISIBLE
            } ?: GONE).takeIf { swipeRefreshLayout.isRefreshing }
                ?: GONE
    }

    final override fun onClear() {
        // The empty list is shown through the error state view, which is then rebound with
        // empty-address content.
        val stateMessage = showError()

        // the image is written to the cache dir; a missing resource leaves it empty
        val image: File? = try {
            val resource = ResourceManager.getInstance().getResource(
                "empty_address",
                Resource.Type.Image,
            )
            File(context.cacheDir, "empty_address").also { resource.copyTo(it) }
        } catch (e: Throwable) {
            null
        }

        stateMessage.bindDefault(
            image = image,
            text = AddressStrings.getString(
                "addAddressHere",
                "Add your address here for a faster purchasing process"
            ),
            buttonText = AddressStrings.getString("addNewAddress", "Add New Address"),
            action = { onAddNewAddress() }
        )

        // Unlike onRetry, this shows the button whenever a title exists, whether or not a refresh
        // is running.
        actionBottomView.visibility =
            (actionButtonTitle?.run {
                VISIBLE
            } ?: GONE)
    }


    /** The address picked in the list (as [getSelectedAddress]). */
    val selectedAddress: Address?
        @JvmName("selectedAddress") get() = getSelectedAddress()

    fun getSelectedAddress(): Address? {
        return addressAdapter.selectedAddress
    }
}
