package app.ui.components

import android.content.Context
import com.velroren.android.entity.model.Brand

/**
 * Fills the shared image-and-text item with a brand's media and name on bind.
 */
class BrandItemView(context: Context) : ImageTextItem(context) {

    fun bind(brand: Brand.WithMedia) {
        imageView.loadImage(brand.media)
        textView.text = brand.name
    }
}
