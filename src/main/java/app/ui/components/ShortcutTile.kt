/*
 * Sets up an inherited image-and-text item as a shortcut tile. The image frame gets a filled
 * background whose corner radius is half the frame's height, and the image gets the same radius.
 * If the frame has not been laid out yet, a one-shot layout listener applies the radius after the
 * first layout; otherwise it is applied at once. bindShortcut then loads the shortcut's media URL
 * into the image and puts its name in the text view.
 */
package app.ui.components

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.imageloader.ImageLoader
import app.localization2.AppColors
import app.model.Shortcut
import drawable.DrawableBuilder

class ShortcutTile(context: Context) : ImageTextItem(context) {

    init {

        // The image frame is rounded to a half-height radius, so it waits for a layout pass when the height is not known yet
        if (!imageFrame.isLaidOut || imageFrame.isLayoutRequested)
            imageFrame.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    // The listener asserts a non-null view and throws if the framework passes
                    // null.
                    v!!

                    // Removing the listener first means the radius is worked out only once; later
                    // size changes keep the old radius.
                    v.removeOnLayoutChangeListener(this)

                    // With a 65 px tall frame the radius is 32.5: the image gets 32.5, while the
                    // background gets 32 because toInt truncates.
                    val cornerRadius = v.height.toFloat() / 2

                    imageFrame.background =
                        DrawableBuilder(context).cornerRadius(cornerRadius.toInt()).fill(
                            AppColors.InputColors.FOCUS_FILL).build()
                    imageView.cornerRadius = cornerRadius
                }
            }) else {
            // Here the frame already has a valid height, so the same half-height radius is applied
            // at once.
            val cornerRadius = imageFrame.height.toFloat() / 2
            imageFrame.background = DrawableBuilder(context).cornerRadius(cornerRadius.toInt()).fill(
                AppColors.InputColors.FOCUS_FILL).build()
            imageView.cornerRadius = cornerRadius
        }

        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /**
     * Each call makes a new loader with cross-fade and loads the shortcut's media URL into the
     * image.
     */
    fun bindShortcut(shortcut: Shortcut) {
        app.imageloader.ImageLoader(context).apply {
            crossFade = true
            url = shortcut.media.url
        }.load(imageView)

        textView.text = shortcut.name
    }
}
