package com.velroren.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import app.ui.EditTextHolder
import app.ui.IconView
import com.velroren.android.ui.screen.MainActivity
import com.velroren.android.ui.screen.onboarding.sub.ViewPagerController
import com.velroren.android.ui.view.BaseButton
import com.velroren.android.ui.view.NatureWheelPickerView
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
        server.url() // starts the stub and points the app at it
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        if (deepLink != null) intent.setAction(Intent.ACTION_VIEW).setData(deepLink)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle()
        return controller
    }

    /**
     * Runs the main looper, with time passing and a frame drawn each step as on a device, until
     * the screen's texts stay the same for two seconds of real time (the app's background work,
     * such as an icon's retried fetch, runs on real-time schedulers).
     */
    fun settle(timeout: Duration = Duration.ofSeconds(30)) {
        val end = System.nanoTime() + timeout.toNanos()
        var last = ""
        var stableSince = System.nanoTime()
        while (System.nanoTime() < end && System.nanoTime() - stableSince < Duration.ofSeconds(2).toNanos()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            drawFrame()
            Thread.sleep(20)
            val now = texts().joinToString("\n")
            if (now != last) {
                stableSince = System.nanoTime()
                last = now
            }
        }
    }

    private var frame: Bitmap? = null

    /**
     * Draws every window at its place on the screen, as a device draws each frame: some views move
     * only while drawn (an opening drawer), and some drawables start fading in on their first
     * drawing. Returns the drawing, or null while no window shows.
     */
    private fun drawFrame(): Bitmap? {
        val views = roots().filter { it.isShown && it.width > 0 }
        if (views.isEmpty()) return null
        val width = views.maxOf { it.width }
        val height = views.maxOf { it.height }
        val bitmap = frame?.takeIf { it.width == width && it.height == height }
            ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { frame = it }
        bitmap.eraseColor(0)
        val canvas = Canvas(bitmap)
        for (view in views) {
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        return bitmap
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

    /** Taps the shown view with this text (or the clickable view holding it), then lets the screen settle. */
    fun click(text: String) {
        generateSequence<View>(textView(text)) { it.parent as? View }.firstOrNull { it.isClickable }!!.performClick()
        settle()
    }

    /** Taps the shown resource icon of this name, as in an action bar. */
    fun clickIcon(name: String) {
        val icon = await { v -> v is IconView && v.icon == name }
            ?: error("no icon $name on the screen")
        generateSequence(icon) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        settle()
    }

    /** The shown text view with this text, on the top window that holds one. */
    fun textView(text: String): TextView =
        await { v -> v is TextView && v.text?.toString() == text } as TextView?
            ?: error("\"$text\" is not on the screen: ${texts()}")

    /** The shown view of this type on the top window. */
    fun <T : View> find(type: Class<T>): T =
        type.cast(await { v -> type.isInstance(v) } ?: error("no ${type.simpleName} on the screen: ${texts()}"))

    /** The first shown view that matches, top window first; a slow screen gets a few more settles to show it. */
    private fun await(match: (View) -> Boolean): View? {
        repeat(5) {
            roots().reversed().firstNotNullOfOrNull { find(it, match) }?.let { return it }
            settle()
        }
        return null
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        !view.isShown -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    /** Drags a finger up (dy < 0) or down over the middle of the view, then lets the screen settle. */
    fun swipe(view: View, dy: Float) {
        val start = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..10) view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20L, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 400, MotionEvent.ACTION_UP, x, y + dy, 0))
        settle()
    }

    /** On the language screen: a small drag settles the wheel on the first language, one cell up on the second. */
    fun chooseLanguage(second: Boolean = false) {
        swipe(find(NatureWheelPickerView::class.java), if (second) -60f else 40f)
        click("Apply")
    }

    /** On the onboarding: the next button through the stub's three pages. */
    fun passOnboarding() {
        val next = (find(ViewPagerController::class.java) as ViewGroup).getChildAt(1)
        repeat(3) {
            next.performClick()
            settle()
        }
    }

    /** On the country screen: the first country of the wheel. */
    fun chooseCountry() {
        swipe(find(NatureWheelPickerView::class.java), 40f)
        click("Apply")
    }

    /** On the area screen: a city, then one of its areas. */
    fun chooseArea() {
        click("Dubai")
        click("Jumeirah")
    }

    /** A first launch driven through language, onboarding, country and area to the home screen. */
    fun launchToHome(): ActivityController<MainActivity> =
        launch().also {
            // a download the busy machine let time out: the person taps Retry, as the screen offers
            repeat(2) {
                if (await { v -> v is NatureWheelPickerView || v is TextView && v.text?.toString() == "Preparation Failed" } is TextView) click("Retry")
            }
            chooseLanguage()
            passOnboarding()
            chooseCountry()
            chooseArea()
        }

    /**
     * Hands the running app a deep link, as the system does for a link opened later: the activity
     * is paused, gets the intent, and resumes.
     */
    fun open(controller: ActivityController<MainActivity>, deepLink: String) {
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))).resume()
        settle()
    }

    /** Writes what the screen shows: screen.png and texts.txt in the folder. */
    fun record(folder: File) {
        folder.mkdirs()
        val bitmap = drawFrame() ?: error("no window shows")
        File(folder, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(folder, "texts.txt").writeText(texts().joinToString("\n", postfix = "\n"))
    }

    /** Types the text into the shown field whose label (hint) is this one. */
    fun type(hint: String, text: String) {
        val field = roots().reversed().firstNotNullOfOrNull { find(it) { v -> v is EditTextHolder && v.hint == hint } } as EditTextHolder?
            ?: error("no field \"$hint\" on the screen: ${texts()}")
        field.editText.setText(text)
        settle()
    }

    /** Taps the shown button with this text (a title may read the same). */
    fun press(text: String) {
        val button = roots().reversed().firstNotNullOfOrNull { find(it) { v -> v is BaseButton && v.text?.toString() == text } }
            ?: error("no button \"$text\" on the screen: ${texts()}")
        button.performClick()
        settle()
    }

    /**
     * Taps the shown button with this text and reports whether the text then shows within 30
     * seconds; an alert shows only for a few seconds, so it is read before it goes. Then lets the
     * screen settle.
     */
    fun pressFor(button: String, text: String): Boolean {
        val view = roots().reversed().firstNotNullOfOrNull { find(it) { v -> v is BaseButton && v.text?.toString() == button } }
            ?: error("no button \"$button\" on the screen: ${texts()}")
        view.performClick()
        val end = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        var shown = false
        while (!shown && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            drawFrame()
            Thread.sleep(20)
            shown = text in texts()
        }
        settle()
        return shown
    }

    /**
     * On the home screen (after [launchToHome]): opens the side menu, taps its sign-in entry and
     * logs in by email on the login sheet. The defaults are the stub's seeded user (stubs/data.json,
     * "users"): email demo@velroren.test, password secret123, named Demo Shopper.
     */
    fun logIn(email: String = "demo@velroren.test", password: String = "secret123") {
        clickIcon("Menu")
        click("Sign in / Sign up")
        type("Email", email)
        type("Password", password)
        press("Login")
    }

    /** Checks the shown radio button or check box with this text (one that is not clickable itself, as in a dialog's list). */
    fun choose(text: String) {
        val button = await { v -> v is CompoundButton && v.text?.toString() == text }
            ?: error("no choice \"$text\" on the screen: ${texts()}")
        button.performClick()
        settle()
    }

    /** Pays (or, with pay false, cancels) on the payment page the app shows: [followLink] on its "Pay" or "Cancel". */
    fun payOnPage(pay: Boolean = true) = followLink(if (pay) "Pay" else "Cancel")

    /**
     * Taps the shown button with this text, as [press] does, and gives every text shown in the
     * next seconds of real time (a message that shows for a while, such as an alert, is gone once
     * the screen has settled); then lets the screen settle.
     */
    fun pressAndWatch(text: String, seconds: Long = 5): Set<String> {
        val button = await { v -> v is BaseButton && v.text?.toString() == text }
            ?: error("no button \"$text\" on the screen: ${texts()}")
        button.performClick()
        val seen = LinkedHashSet<String>()
        val end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos()
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            seen.addAll(texts())
        }
        settle()
        return seen
    }

    /**
     * From a first launch to the checkout screen: logs in as the seeded user, adds the first
     * product of Pantry (Extra virgin olive oil, AED 24.50) this many times, continues from the
     * cart and chooses the user's "Home" address, which is in the area the launch chose.
     */
    fun launchToCheckout(count: Int = 2) {
        launchToHome()
        logIn()
        click("Pantry")
        repeat(count) { clickIcon("Plus") }
        clickIcon("Cart")
        press("Continue")
        click("Home")
        press("Continue")
    }

    /**
     * Stands in for the web engine of the screen's WebView, which loads nothing under Robolectric:
     * fetches the page the WebView was last told to load from the stub (over plain HTTP, as the
     * stub has no TLS), reports it started and finished to the WebViewClient, then follows the
     * page's link with this text as a tap does: the client is asked about the link and about each
     * redirect it answers, as the engine asks before it navigates.
     */
    fun followLink(text: String) {
        val webView = roots().reversed().firstNotNullOfOrNull { all(it).filterIsInstance<android.webkit.WebView>().firstOrNull() }
            ?: error("no WebView on the screen")
        val client = shadowOf(webView).webViewClient
        val url = shadowOf(webView).lastLoadedUrl
        val page = java.net.URL(url.replaceFirst("https://", "http://")).readText()
        client.onPageStarted(webView, url, null)
        client.onPageFinished(webView, url)
        settle()
        var next: String? = Regex("<a href=\"([^\"]+)\">" + Regex.escape(text) + "</a>").find(page)?.groupValues?.get(1)
            ?: error("no link \"$text\" on $url: $page")
        while (next != null && !client.shouldOverrideUrlLoading(webView, next) && next.startsWith("http")) {
            val connection = java.net.URL(next).openConnection() as java.net.HttpURLConnection
            connection.instanceFollowRedirects = false
            next = connection.getHeaderField("Location")
            connection.disconnect()
            settle()
        }
        settle()
    }

    /**
     * From a first launch to the configuration of Breakfast basics: logs in, opens the package,
     * continues with its least counts (2 × Fresh milk at AED 6.50, 1 × Medjool dates at AED 55.00)
     * for 4 weeks, and picks tomorrow as the start and the morning as the delivery time.
     */
    fun launchToPackageConfiguration() {
        launchToHome()
        logIn()
        click("Subscriptions")
        click("Subscription List")
        click("Breakfast basics")
        press("Continue")
        val tomorrow = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, 1) }.time
        click(java.text.SimpleDateFormat("d").format(tomorrow))
        click("Morning 7-10")
    }

    /** From a first launch to the subscription checkout: [launchToPackageConfiguration], Friday left out, the "Home" address. */
    fun launchToSubscriptionCheckout() {
        launchToPackageConfiguration()
        click("Friday")
        press("Continue")
        click("Home")
        press("Continue")
    }

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
}
