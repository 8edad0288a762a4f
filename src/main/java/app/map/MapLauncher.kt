/*
 * Opens an external map app at a labelled point by building a geo URI whose query is
 * "label@lat,lon" and sending an ACTION_VIEW intent.
 */
package app.map

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.Locale

object MapLauncher {
    fun openMap(context: Context, label: String, latitude: Double, longitude: Double) {
        val str = String.format(Locale.ENGLISH, "geo:0,0?q=")
        val address = String.format(Locale.ENGLISH, "%s@%f,%f", label, latitude, longitude)
        val gmmIntentUri = Uri.parse(str + Uri.encode(address, "UTF-8"))
        context.startActivity(Intent(Intent.ACTION_VIEW, gmmIntentUri))
    }
}
