package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.open
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 8: a link for another country asks to switch country; after the switch and an area the app follows it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SwitchCountryTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a link for another country switches country, then opens what it names`() {
        open(launchToHome(), "naturelandapp://openProduct/101?code2=SA")
        assertTrue(texts().toString(), texts().any { "United Arab Emirates" in it && "Saudi Arabia" in it })
        click("Yes, Change")
        click("Riyadh")
        click("Al Olaya")
        assertTrue(texts().toString(), texts().containsAll(listOf("Extra virgin olive oil", "500 ml")))
    }
}
