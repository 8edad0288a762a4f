package com.velroren.android.ui.screen.myAddresses

import app.address3.AddressListAdapter
import android.annotation.SuppressLint
import android.content.Context
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.StateMessageView
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.localization2.AddressStrings
import resources.ResourceManager
import app.ui.IconView
import java.io.File

/**
 * The view takes callbacks in its constructor, so it cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class BaseAddressesView(
    context: Context,
    isEditable: Boolean,
    val actionButtonTitle: String?,
    val onRetry: () -> Unit,
    val onAddNewAddress: () -> Unit,
    onAddressSelected: (Address) -> Unit,
    onRemoveAddress: (Address) -> Unit,
    private val retryAction: () -> Unit,
) : PageContainer.ListPage.Refreshable.BottomAction.SwipeActionBottomPage(context) {

    /**
     * Created as a property before init runs, so init can attach it to recyclerView.
     */
    val addressAdapter = AddressListAdapter(
        isEditable = isEditable,
        onAddressSelected = onAddressSelected,
        onRemoveAddress = onRemoveAddress
    )

    init {

        actionBar.apply {
            setTitle(AddressStrings.getString("myAddresses", "My Addresses"))
            // The plus icon in the action bar uses the same add-address handler as the bottom
            // button.
            addEndButton(IconView(context).apply {
                setIcon("Plus-Square")
            }, isDynamicTint = true, onButtonClicked = onAddNewAddress)
        }

        recyclerView.adapter = addressAdapter

        // The bottom button is wired up only when a title is given. With a null title it stays
        // unwired and is hidden below.
        actionButtonTitle?.let {
            actionBottomView.buttonTitle = it
            actionBottomView.setOnButtonClickListener(onAddNewAddress)
        }
    }

    /**
     * After each base state change the bottom view is set again: VISIBLE when actionButtonTitle is
     * non-null, otherwise GONE.
     */
    final override fun getTitle() {
        super.getTitle()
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

    /**
     * During retry the bottom view is visible only if a title exists and a swipe refresh is in
     * progress. In every other case it is GONE.
     */
    final override fun onRetry() {
        super.onRetry()
        actionBottomView.visibility =
            (actionButtonTitle?.run {
                VISIBLE
            } ?: GONE).takeIf { swipeRefreshLayout.isRefreshing }
                ?: GONE
    }

    final override fun onEmpty() {
        val stateMessage = showStateMessage()

        // the image is written to the cache dir; a missing resource leaves it empty
        val image: File? = try {
            val resource = ResourceManager.getInstance().getResource(
                "empty_address",
                Resource.Type.Image,
            )
            // The cache file name is fixed, so every call overwrites the same file. Any failure in
            // lookup or writing leaves image null.
            File(context.cacheDir, "empty_address").also { resource.copyTo(it) }
        } catch (e: Throwable) {
            null
        }

        StateMessageView.bindDefault(
            view = stateMessage,
            image = image,
            headline = AddressStrings.getString(
                "addAddressHere",
                "Add your address here for a faster purchasing process"
            ),
            actionTitle = AddressStrings.getString("addNewAddress", "Add New Address"),
            actionListener = { onAddNewAddress() }
        )

        // The empty state follows the same visibility rule as the other states, without the
        // refresh condition.
        actionBottomView.visibility =
            (actionButtonTitle?.run {
                VISIBLE
            } ?: GONE)
    }

    override fun getRetryAction(): () -> Unit {
        return retryAction
    }

    /**
     * The selection lives in the adapter, which the fragment sets before each list update.
     */
    fun getSelectedAddress(): Address? {
        return addressAdapter.selectedAddress
    }
}
