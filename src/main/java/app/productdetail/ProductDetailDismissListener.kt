/*
 * Sets ProductDetailFragment.optionsDialog to null on dismiss, whatever dialog is passed in.
 */
package app.productdetail

import android.content.DialogInterface
import com.velroren.android.ui.screen.productDetail.ProductDetailFragment

class ProductDetailDismissListener(private val productDetailFragment: ProductDetailFragment) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        productDetailFragment.optionsDialog = null
    }
}
