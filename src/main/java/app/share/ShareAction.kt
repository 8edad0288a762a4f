/*
 * On notifyListeners, converts the stored paths to URIs once and hands that same result to every
 * registered callback.
 */
package app.share

import android.app.Activity
import android.content.Context
import files.FileUriHelper
import app.listeners2.ListenerRegistry
import app.listeners2.PermissionRequester

class ShareAction(context: Activity, val paths: Array<String>) :
    ListenerRegistry<PermissionRequester.PermissionCallback>() {

    val context: Context = context

    override fun notifyListeners() {
        val uris = FileUriHelper.getUris(context, paths.toList())
        // The loop runs over a copy, so callbacks that change the registry do not disturb it.
        for (it in listeners.toList()) {
            it.onFilesReady(uris)
        }
    }
}
