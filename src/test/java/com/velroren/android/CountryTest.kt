package com.velroren.android

import com.velroren.android.AppLauncher.chooseCountry
import com.velroren.android.AppLauncher.chooseLanguage
import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launch
import com.velroren.android.AppLauncher.passOnboarding
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 4: picking a country, whose cities and areas the next screen lists. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CountryTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `choosing a country lists its cities, and a city its areas`() {
        launch()
        chooseLanguage()
        passOnboarding()
        // Apply before the wheel has settled on a country leaves the screen as it is
        click("Apply")
        assertTrue(texts().toString(), "Apply" in texts())
        chooseCountry()
        assertTrue(texts().toString(), texts().containsAll(listOf("Choose your area", "Dubai", "Abu Dhabi")))
        assertFalse("Jumeirah" in texts())
        click("Dubai")
        assertTrue(texts().toString(), texts().containsAll(listOf("Dubai Marina", "Jumeirah")))
    }
}
