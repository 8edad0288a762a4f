package com.velroren.android

import android.net.Uri
import android.util.Base64
import android.webkit.WebView
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.open
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Job 60: each link the launcher handles opens the screen it names with its arguments; job 59: a
 * link to a page opens it inside the app.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeepLinkTest {
    @After
    fun tearDown() = stopKoin()

    private fun shows(vararg shown: String) = assertTrue(texts().toString(), texts().containsAll(shown.toList()))

    @Test
    fun `every link opens the screen it names`() {
        val app = launchToHome()
        open(app, "naturelandapp://openShortcuts")
        shows("Categories", "Brands")
        open(app, "naturelandapp://openBrands")
        shows("Al Waha", "Green Valley", "Sahara Farms")
        open(app, "naturelandapp://openBrand/1")
        shows("Basmati rice", "Arabic coffee")
        assertFalse(texts().toString(), "Extra virgin olive oil" in texts())
        open(app, "naturelandapp://openCategories")
        shows("Pantry", "Fresh", "Drinks")
        open(app, "naturelandapp://openCategory/10")
        shows("Oils", "Rice & grains", "Extra virgin olive oil")
        open(app, "naturelandapp://openIcon/1")
        shows("Organic", "Extra virgin olive oil", "Fresh milk")
        open(app, "naturelandapp://openCollection/1")
        shows("Best sellers", "Extra virgin olive oil", "Basmati rice")
        open(app, "naturelandapp://openProduct/102")
        shows("Pantry / Rice & grains / Basmati rice", "5 kg")
        open(app, "naturelandapp://openSearch/oil")
        shows("oil", "Extra virgin olive oil")
        open(app, "naturelandapp://velroren/share/product/103")
        shows("Medjool dates", "1 kg")
        open(app, "naturelandapp://velroren/AE/product/106")
        shows("Wildflower honey", "500 g")

        // A link the launcher doesn't know leaves the screen as it is.
        val before = texts()
        open(app, "naturelandapp://velroren/unknown")
        assertEquals(before, texts())

        val page = AppLauncher.server.url() + "pages/about-us?lang=en"
        open(app, "naturelandapp://openURLinApp/" + Uri.encode(Base64.encodeToString(page.toByteArray(), Base64.NO_WRAP)))
        assertEquals(page.replaceFirst("http", "https"), shadowOf(find(WebView::class.java)).lastLoadedUrl)

        open(app, "naturelandapp://openHome")
        shows("Shop by category", "Pantry")
    }
}
