/*
 * On dismiss, clears ProductDetailFragment.imageZoomDialog and then reports visibility as true
 * through the supplied callback.
 */
package app.productdetail

import android.content.DialogInterface
import com.velroren.android.ui.screen.productDetail.ProductDetailFragment

class ProductDetailVisibilityDismissListener(
    private val productDetailFragment: ProductDetailFragment,
    private val visibilityCallback: (Boolean) -> Unit,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        this.productDetailFragment.imageZoomDialog = null
        // The callback runs after the field is cleared, so it already sees imageZoomDialog as
        // null.
        this.visibilityCallback.invoke(true)
    }
}
