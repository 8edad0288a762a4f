/*
 * Bundles several listener bodies into one class, and each method casts the captured target to the
 * type it needs. Only test branches on kind: kind 7 checks a SyncScheduler and any other kind
 * checks a ConfigSyncScheduler. commitContent turns content committed by an input method into a
 * ContentInfo and hands it to the target view.
 */
package app.dispatch3

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callbacks.Callbacks
import com.velroren.android.ui.view.common.state.error.ErrorStateView
import configsync.ConfigSyncScheduler
import functions.Predicate
import inputmethod.InputContentInfo
import inputmethod.OnCommitContentListener
import io.sentry.g1
import io.sentry.h1_2
import sync.SyncPolicy
import tasks.OnSuccessListener
import ui.SyncScheduler
import util.Utils

/**
 * Runs one of several captured listeners; [kind] selects the listener and [target] is the captured object.
 */
class ActionListenerDispatcher(
    val kind: Int,
    val target: Any,
) :
    OnCommitContentListener,
    androidx.fragment.app.f0_2,
    OnSuccessListener<Any?>,
    Callbacks.Observer,
    Callbacks.Handler,
    SwipeRefreshLayout.f,
    Predicate<Any?>,
    h1_2 {

    /**
     * The string and bundle are forwarded unchanged to the captured two-argument lambda, and its
     * return value is dropped.
     */
    override fun a(s: String, bundle: Bundle) {
        @Suppress("UNCHECKED_CAST")
        val callback = target as (String, Bundle) -> Any?
        callback.invoke(s, bundle)
    }

    override fun commitContent(inputContentInfo: InputContentInfo, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        val sdkInt = Build.VERSION.SDK_INT
        var extras = opts
        // flag 1: the content URI needs a read permission grant
        if (sdkInt >= 25 && (flags and 1) != 0) {
            // On API 25 and above with flag 1 set, the read permission is requested first. If that
            // request throws, the content is refused by returning false.
            try {
                inputContentInfo.impl.requestPermission()
            } catch (e: Exception) {
                Utils.warnLog("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val info = inputContentInfo.impl.getInputContentInfo() as Parcelable
            // The incoming bundle is copied rather than modified, so the caller's opts stay
            // untouched; a null opts gets a new, empty bundle.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val impl = inputContentInfo.impl
        val data = ClipData(impl.getDescription(), ClipData.Item(impl.getContentUri()))
        // API 31 and above use the platform builder and older versions use the compat builder.
        // Both receive the same clip and the value 2.
        val builder: ContentInfo.Builder = if (sdkInt >= 31) {
            ContentInfo.PlatformBuilder(data, 2)
        } else {
            ContentInfo.CompatBuilder(data, 2)
        }
        builder.setLinkUri(impl.getLinkUri())
        builder.setExtras(extras)
        // true is returned only when performReceiveContent returns null.
        return ViewSupport.performReceiveContent(view, builder.build()) == null
    }

    override fun d(g: g1) {
        g.b(target as io.sentry.f0_2)
    }

    /**
     * A refresh gesture runs the error view's retry action directly.
     */
    override fun f() {
        (target as ErrorStateView).retryAction.invoke()
    }

    override fun onSuccess(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        val callback = target as (Any?) -> Any?
        callback.invoke(t)
    }

    /**
     * Syncing is allowed only when no earlier subscription is live, meaning none is stored or the
     * stored one is disposed, and the current policy permits it. Both kinds apply the same rule to
     * different scheduler types.
     */
    override fun test(t: Any?): Boolean = when (kind) {
        7 -> (target as SyncScheduler).let { scheduler ->
            val disposable = scheduler.disposable
            (disposable == null || disposable.isDisposed()) && SyncPolicy.current.canSync()
        }

        else -> (target as ConfigSyncScheduler).let { scheduler ->
            val disposable = scheduler.disposable
            (disposable == null || disposable.isDisposed()) && SyncPolicy.current.canSync()
        }
    }
}
