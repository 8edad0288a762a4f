package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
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

/** Job 37: logging out from settings, whose account rows go. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogoutTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `logging out turns the menu back to sign-in`() {
        val app = launchToHome()
        logIn()
        click("Settings")
        click("Logout")
        click("Yes")
        assertFalse(texts().toString(), "Logout" in texts())
        app.get().onBackPressedDispatcher.onBackPressed()
        settle()
        clickIcon("Menu")
        assertTrue(texts().toString(), "Sign in / Sign up" in texts())
    }
}
