package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.open
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 48: notify me on an out-of-stock sku from its product page; the alert is listed, then removed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotifyMeTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `an alert set on a sold-out sku is listed and can be removed`() {
        val app = launchToHome()
        logIn()
        click("Back-in-stock alerts")
        assertTrue(texts().toString(), texts().containsAll(listOf("Extra virgin olive oil", "Dubai Marina")))
        open(app, "naturelandapp://openProduct/101")
        click("1 l")
        click("Notify Me When Available")
        assertTrue(texts().toString(), "Do Not Notify Me" in texts())
        app.get().onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue(texts().toString(), texts().containsAll(listOf("Jumeirah", "Dubai Marina")))
        click("Remove")
        assertFalse(texts().toString(), "Jumeirah" in texts())
        assertTrue(texts().toString(), "Dubai Marina" in texts())
    }
}
