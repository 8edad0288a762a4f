package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.open
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 47: a product saved to a list of mine from its page; the list's link then shows it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaveToListTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a product saved to a list is among the list's products`() {
        val app = launchToHome()
        logIn()
        click("My lists")
        open(app, "naturelandapp://openProduct/101")
        clickIcon("Heart")
        click("Pantry basics")
        assertTrue(texts().toString(), "2 Items" in texts())
        open(app, "naturelandapp://openList/k3v9pantry01")
        assertTrue(texts().toString(), texts().containsAll(listOf("Pantry basics", "Basmati rice", "Extra virgin olive oil")))
    }
}
