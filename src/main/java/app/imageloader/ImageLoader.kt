package app.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import java.lang.ref.WeakReference

/**
 * Holds the request settings read by load(); set them before calling load(), which reads each
 * field once per call.
 */
class ImageLoader(private val context: Context) {

    var url: String? = null
    var imageViewRef: WeakReference<ImageView>? = null
    var placeholder: Bitmap? = null
    var animated = false
    var crossFade = false

    fun load(imageView: ImageView) {
        // Held weakly so a pending load does not keep a detached view alive; the view is looked up
        // again before binding.
        this.imageViewRef = WeakReference(imageView)
        val requestManager = Glide.with(context)
        var request: RequestBuilder<*> = if (animated) {
            val builder = requestManager.asGif()
            // Without cross-fade the builder is used unchanged; animated loads share one factory.
            if (crossFade) builder.transition(DrawableTransitionOptions.with(crossFadeFactory)) else builder
        } else {
            val builder = requestManager.asBitmap()
            if (crossFade) builder.transition(BitmapTransitionOptions.withCrossFade()) else builder
        }

        // Wrapped with the context's resources so the drawable takes their display density.
        placeholder?.let { request = request.placeholder(BitmapDrawable(context.resources, it)) }

        // Copied to a local so the null check and the request see the same value even if url is
        // reassigned meanwhile.
        val currentUrl = url
        // With no url nothing is bound to the view; the view is also skipped if it has already
        // been collected. into() picks the downsampling that matches the view's scale type.
        if (currentUrl != null) {
            imageViewRef?.get()?.let { target -> request.load(currentUrl).into(target) }
        }
    }

    companion object {
        /**
         * Built once and shared by every animated cross-fading load.
         */
        private val crossFadeFactory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
    }
}
