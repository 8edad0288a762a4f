package styling

import android.content.ComponentCallbacks
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import app.ui.AttributedStringBuilder
import com.velroren.android.ui.view.Typography
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchJob
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import permissions.PermissionResult

/** Shows the image file; see [ViewStyler.loadImage]. */
fun ImageView.loadImage(file: File) = ViewStyler.loadImage(this, file)

/**
 * Static helpers shared by views and the code around them: text styles, images from files,
 * logging, fragment results and coroutine launching. Everything is on the companion, so Kotlin and
 * Java both call ViewStyler.name(...).
 */
class ViewStyler {

    companion object {

        // Text

        @JvmStatic
        fun applyTypography(view: TextView, typography: Typography) = view.applyTypography(typography)

        @JvmStatic
        fun setTypography(view: TextView, typography: Typography) = view.applyTypography(typography)

        @JvmStatic
        fun styleText(view: TextView, typography: Typography) = view.applyTypography(typography)

        @JvmStatic
        fun applyTextStyle(view: TextView, typography: Typography) = view.applyTypography(typography)

        @JvmStatic
        fun setAttributedText(view: TextView, builder: AttributedStringBuilder) = view.setAttributedText(builder)

        // Images

        /** Shows the image file decoded as a bitmap; a file that doesn't decode clears the image. */
        @JvmStatic
        fun loadImage(view: ImageView, file: File) {
            view.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
        }

        @JvmStatic
        fun loadImageFile(view: ImageView, file: File) = loadImage(view, file)

        @JvmStatic
        fun loadFile(view: ImageView, file: File) = loadImage(view, file)

        @JvmStatic
        fun setImageFile(view: ImageView, file: File) = loadImage(view, file)

        @JvmStatic
        fun applyImage(view: ImageView, file: File) = loadImage(view, file)

        // Logging

        @JvmStatic
        fun log(tag: String, message: String?) {
            Log.i(tag, message.toString())
        }

        @JvmStatic
        fun L(tag: String, message: String?) = log(tag, message)

        @JvmStatic
        fun logMessage(tag: String, message: String?) = log(tag, message)

        @JvmStatic
        fun debug(tag: String, message: String?, throwable: Throwable?) {
            Log.d(tag, message.toString(), throwable)
        }

        @JvmStatic
        fun warn(tag: String, message: String?) {
            Log.w(tag, message.toString())
        }

        @JvmStatic
        fun logError(tag: String, message: String?) {
            Log.e(tag, message.toString())
        }

        @JvmStatic
        fun logException(tag: String, message: String?, throwable: Throwable?) {
            Log.e(tag, message.toString(), throwable)
        }

        // Collections and permissions

        @JvmStatic
        fun <T> asIterable(array: Array<T>): Iterable<T> = array.asIterable()

        @JvmStatic
        fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")

        /** True when every requested permission came back granted. */
        @JvmStatic
        fun allGranted(results: List<PermissionResult>): Boolean = results.all { it is PermissionResult.Granted }

        // Fragments, Koin, coroutines, Room

        @JvmStatic
        fun setFragmentResultListener(fragment: Fragment, requestKey: String, listener: (String, Bundle) -> Unit) {
            fragment.parentFragmentManager.setFragmentResultListener(requestKey, fragment) { key, bundle ->
                listener(key, bundle)
            }
        }

        @JvmStatic
        fun sendResult(result: Bundle, fragment: Fragment, requestKey: String) {
            fragment.setFragmentResult(requestKey, result)
        }

        /** The Koin instance the app started, reached from an Application, Activity, Service etc. */
        @JvmStatic
        fun koinFor(callbacks: ComponentCallbacks): Koin = callbacks.getKoin()

        @JvmStatic
        fun scopeOf(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

        /**
         * CoroutineScope.launch for Java callers; a null context or start takes launch's default.
         * The last argument is the Kotlin default-arguments mask and is not used.
         */
        @JvmStatic
        fun launch(
            scope: CoroutineScope,
            context: CoroutineContext?,
            start: CoroutineStart?,
            block: suspend CoroutineScope.() -> Unit,
            @Suppress("UNUSED_PARAMETER") mask: Int
        ): Job = scope.launchJob(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

        /** Room's pre-migration step: drops the FTS sync triggers so the migration can rebuild them. */
        @JvmStatic
        fun prepareMigration(db: SupportSQLiteDatabase) = dropFtsSyncTriggers(db)
    }
}
