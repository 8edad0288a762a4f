package com.velroren.android

import android.webkit.WebView
import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Job 32: the settings hub. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `settings show the logged-in user's name and email`() {
        launchToHome()
        logIn()
        click("Settings")
        assertTrue(texts().toString(), texts().containsAll(listOf("Settings", "Demo Shopper", "demo@velroren.test", "United Arab Emirates", "Logout", "Delete Account")))
        // The privacy row opens the privacy page, not the about page.
        click("Privacy Policy")
        val page = shadowOf(find(WebView::class.java)).lastLoadedUrl
        assertTrue(page, page.endsWith("pages/privacy-policy?lang=en"))
    }
}
