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

/**
 * Job 6: changing the country from settings. Only an international country empties the cart
 * (SettingViewModel.setCountry); another one goes on to its areas and keeps the cart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsCountryTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a country changed in settings takes its area and prices the cart in its currency`() {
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
        assertTrue(texts().toString(), texts().containsAll(listOf("Extra virgin olive oil", "SAR 29.00 SAR 24.50")))
    }
}
