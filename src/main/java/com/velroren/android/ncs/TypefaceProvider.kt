/*
 * Supplies four app typefaces, each loaded on first use from a named font resource. Any failure in
 * the lookup yields the platform default, or the default bold for the medium and bold weights.
 */
package com.velroren.android.ncs

import android.graphics.Typeface
import app.icon.ResourceProvider
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException
import styling.ViewStyler

object TypefaceProvider {

    val lightFont by lazy { loadTypeface("en_light", Typeface.DEFAULT) }
    val regularFont by lazy { loadTypeface("en_regular", Typeface.DEFAULT) }
    val mediumFont by lazy { loadTypeface("en_medium", Typeface.DEFAULT_BOLD) }
    val boldFont by lazy { loadTypeface("en_bold", Typeface.DEFAULT_BOLD) }

    // Falls back to the given typeface when the font resource can't be loaded.
    fun loadTypeface(fontName: String, fallback: Typeface): Typeface {
        // The inner catch logs and prints type-check failures, and the outer catch silences every
        // other exception, so both paths end at the fallback.
        val typeface = try {
            try {
                ResourceProvider.findResource(fontName, Resource.Type.Font).typeface
            } catch (e: ResourceTypeCheckingException) {
                ViewStyler.logError("NZ.NZResourceFont", "Exception occured during NZResourceFont.getTypefaceFromResourceIfReady")
                e.printStackTrace()
                null
            }
        } catch (e: Exception) {
            null
        }

        // A resource that is found but has no typeface also gets the fallback.
        return typeface ?: fallback
    }
}
