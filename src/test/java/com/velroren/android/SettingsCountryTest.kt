package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 6: changing the country from settings. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsCountryTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a country changed in settings takes its area and empties the cart`() {
        val app = launchToHome()
        click("Pantry")
        clickIcon("Plus")
        app.get().onBackPressedDispatcher.onBackPressed()
        settle()
        clickIcon("Menu")
        click("Settings")
        click("Country")
        click("Saudi Arabia")
        click("Riyadh")
        click("Al Olaya")
        clickIcon("Cart")
        assertTrue(texts().toString(), "Your cart is empty" in texts())
    }
}
