package com.velroren.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velroren.android.ui.screen.MainActivity
import android.view.WindowManagerGlobal
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.StubServer
import java.io.File
import java.time.Duration

/**
 * Opens the app as a person would: the stub server answers for both of the app's servers (the
 * "velroren.server" setting points the app at it), VelroRen starts, MainActivity is launched through
 * its launcher intent (with a deep link as its data, where given) and the main looper runs until the
 * screen settles. Tests open the app at any screen through it.
 */
object AppLauncher {
    val server: StubServer by lazy {
        StubServer.start().also { System.setProperty("velroren.server", it.url()) }
    }

    fun launch(deepLink: Uri? = null): ActivityController<MainActivity> {
        server.setDown(false)
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        if (deepLink != null) intent.setAction(Intent.ACTION_VIEW).setData(deepLink)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle()
        return controller
    }

    /** Runs the main looper, with time passing, until the screen's texts stay the same for a while. */
    fun settle(timeout: Duration = Duration.ofSeconds(30)) {
        val end = System.nanoTime() + timeout.toNanos()
        var last = ""
        var stable = 0
        while (System.nanoTime() < end && stable < 30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            val now = texts().joinToString("\n")
            if (now == last) stable++ else { stable = 0; last = now }
        }
    }

    /** The texts shown on every window, top window last. */
    fun texts(): List<String> =
        roots().flatMap { collect(it) }

    private fun roots(): List<View> = WindowManagerGlobal.getInstance().windowViews

    private fun collect(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Writes what the screen shows: screen.png and texts.txt in the folder. */
    fun record(folder: File) {
        folder.mkdirs()
        val views = roots().filter { it.isShown && it.width > 0 }
        val bitmap = Bitmap.createBitmap(views.maxOf { it.width }, views.maxOf { it.height }, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (view in views) {
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        File(folder, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(folder, "texts.txt").writeText(texts().joinToString("\n", postfix = "\n"))
    }

    fun current(controller: ActivityController<MainActivity>): Activity = controller.get()
}
