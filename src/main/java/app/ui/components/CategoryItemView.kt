package app.ui.components

import android.content.Context
import com.velroren.android.entity.model.Category

/**
 * Fills the shared image-and-text item with a category's media and name on bind.
 */
class CategoryItemView(context: Context) : ImageTextItem(context) {

    fun bind(category: Category.WithMedia) {
        imageView.loadImage(category.media)
        textView.text = category.name
    }
}
