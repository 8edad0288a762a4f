package app.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.b_2
import com.bumptech.glide.k_2
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

import g4.e_2

import h4.c_2

import java.lang.ref.WeakReference

import x3.f
import x3.i_2
import x3.j_2
import x3.n_2

import z3.d_2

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
        val thisRequestManager = b_2.d(context)
        val thisRequest = if (animated) {
            val builder = thisRequestManager
                .asGif()

            // Without cross-fade the builder is used unchanged; animated loads share one factory,
            // bitmap loads get a new h4.b_2 each call.
            if (crossFade) {
                builder.also { req: k_2<b4.c_2> ->
                    req.C(d_2().also { options ->
                        options.apply {
                            a = crossFadeFactory
                        }
                    })
                }
            } else builder

        } else {
            val builder = thisRequestManager
                .asBitmap()

            if (crossFade) {
                builder.also { req: k_2<Bitmap> ->
                    req.C(f().also { options ->
                        options.apply {
                            a = h4.b_2()
                        }
                    })
                }
            } else builder
        }

        thisRequest.t?.let { thisRequest.l(it) }
        // Wrapped with the context's resources so the drawable takes their display density.
        placeholder?.let { thisRequest.l(BitmapDrawable(context.resources, it)) }

        // Copied to a local so the null check and the request see the same value even if url is
        // reassigned meanwhile.
        val currentUrl = url
        currentUrl?.let { thisRequest.A(it) }
        thisRequest.h()

        // With no url nothing is bound to the view; the view is also skipped if it has already
        // been collected.
        if (currentUrl != null) {
            imageViewRef?.get()?.let { target ->
                j4.l_2.a()
                val requestOptions = if (!f4.a_2.i(thisRequest.a, 2048) &&
                    thisRequest.A && target.scaleType != null
                ) {
                    // CENTER_INSIDE and FIT_XY share one strategy, the three FIT_ types share
                    // another, and CENTER or MATRIX keep the request as is.
                    when (target.scaleType) {
                        ImageView.ScaleType.CENTER_CROP -> thisRequest.clone().j(
                            DownsampleStrategy.c,
                            i_2()
                        )

                        ImageView.ScaleType.CENTER_INSIDE -> thisRequest.clone()
                            .j(
                                DownsampleStrategy.b, j_2()
                            ).apply { L = true }

                        ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_END -> thisRequest.clone()
                            .j(
                                DownsampleStrategy.a, n_2()
                            ).apply { L = true }

                        ImageView.ScaleType.FIT_XY -> thisRequest.clone()
                            .j(
                                DownsampleStrategy.b, j_2()
                            ).apply { L = true }

                        else -> thisRequest
                    }
                } else thisRequest

                // Bitmap must match exactly, while any Drawable subclass is accepted; every other
                // class throws IllegalArgumentException.
                val transcodeClass = thisRequest.P

                val viewTarget: e_2<ImageView, *> =
                    if (Bitmap::class.java == transcodeClass) {
                        g4.b_2(target)
                    } else if (Drawable::class.java.isAssignableFrom(transcodeClass)) {
                        g4.d_2(target)
                    } else {
                        throw IllegalArgumentException(
                            "Unhandled class: $transcodeClass, try .as*(Class).transcode(ResourceTranscoder)"
                        )
                    }

                thisRequest.z(viewTarget, requestOptions)
            }
        }
    }

    companion object {
        /**
         * Built once and shared by every animated cross-fading load.
         */
        private val crossFadeFactory = c_2(300, true)
    }
}
