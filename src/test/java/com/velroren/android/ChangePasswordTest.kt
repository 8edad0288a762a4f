package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.texts
import com.velroren.android.AppLauncher.type
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 36: changing the password from settings. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChangePasswordTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a changed password is confirmed`() {
        launchToHome()
        logIn()
        click("Settings")
        click("Password")
        type("Current Password", "secret123")
        type("New Password", "better-pass1")
        type("Confirm Password", "better-pass1")
        press("Change")
        assertTrue(texts().toString(), "Your Password Successfully Changed!" in texts())
    }
}
