/*
 * Shows wallet history as a swipeable list page, and when cleared, an empty-state message with a
 * button that runs chargeAction. The constructor wires the adapter to this page's pagination
 * states, hides the action bar and sets list spacing. retryAction reaches the base page through
 * its override. onClear first lets the base class reset, then binds the error view with a cached
 * image, text and the charge button.
 */
package app.wallet2

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.view.isVisible
import app.coroutines.internal.AppUtils
import app.localization2.ButtonSizes
import app.localization2.WalletStrings
import app.ui.listener.TopSpacingDecoration
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.StateMessageView
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import java.io.File
import app.icon.ResourceManager
import app.model.WalletHistory
import wallet.WalletHistoryAdapter

@SuppressLint("ViewConstructor")
class EmptyWalletHistoryView(
        context: Context,
        private val chargeAction: () -> Unit,
        override val retryAction: () -> Unit,
        onItemClick: (WalletHistory) -> Unit
) : PageContainer.StatefulContainer.StatefulSimplePage.SwipeStatefulPage(context) {

    /**
     * Item clicks in the list go straight to onItemClick.
     */
    internal val adapter = WalletHistoryAdapter(onItemClick)

    init {
        adapter.setupPaginationUiStatesByView(this, 0)

        actionBar.isVisible = false
        // Layout changes inside the switcher frame are not animated up through the parent views.
        viewSwitcherFrame.layoutTransition.setAnimateParentHierarchy(false)
        recyclerView.adapter = adapter
        // 20dp on every side, with ButtonSizes.topOffset added to the top.
        recyclerView.setPadding(
                AppUtils.dpToPx(20),
                AppUtils.dpToPx(20) + ButtonSizes.topOffset,
                AppUtils.dpToPx(20),
                AppUtils.dpToPx(20)
        )
        recyclerView.addItemDecoration(TopSpacingDecoration(AppUtils.dpToPx(10)))
    }

    override fun onClear() {
        // The base reset runs before the empty state is bound.
        super.onClear()
        val messageView = errorView
        val type = Resource.Type.Image
        // Copies the bundled image into the cache directory; no image is shown when that fails
        val file: File? = try {
            val resource = ResourceManager.getInstance().getResource("empty_wallet_history", type)
            // Uses the same cache path on every clear.
            val imageFile = File(context.cacheDir, "empty_wallet_history")
            resource.copyTo(imageFile)
            imageFile
        } catch (e: Throwable) {
            null
        }
        StateMessageView.bindDefault(
                messageView,
                file,
                WalletStrings.getString("emptyWallet", "No wallet transactions so far."),
                WalletStrings.getString("chargeWallet", "Charge Wallet"),
                chargeAction
        )
    }

}
