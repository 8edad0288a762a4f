package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 49: the notify-me list; an alert of another area opens through its summary and the change of area. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotifyMeListTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `an alert of another area shows its summary, and the area changes to open the product`() {
        launchToHome()
        logIn()
        click("Back-in-stock alerts")
        click("Extra virgin olive oil")
        assertTrue(texts().toString(), "Product Summary" in texts())
        click("View Details")
        click("Yes, Change")
        assertTrue(texts().toString(), texts().containsAll(listOf("Pantry / Oils / Extra virgin olive oil", "Do Not Notify Me")))
    }
}
