package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.pressFor
import com.velroren.android.AppLauncher.server
import com.velroren.android.AppLauncher.texts
import com.velroren.android.AppLauncher.type
import java.net.URL
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 31: forgot password on the login sheet, and the back icon that closes the sheet. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ForgotPasswordTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `forgot password mails the user and says so`() {
        launchToHome()
        clickIcon("Menu")
        click("Sign in / Sign up")
        click("Forgot Password?")
        type("Email", "demo@velroren.test")
        assertTrue(texts().toString(), pressFor("Send", "We have sent you an email to reset your password"))
        assertTrue(URL(server.url() + "mail/demo@velroren.test").readText().contains("Reset your password"))

        // The sheet is back on its login page, where the back icon closes it.
        clickIcon("Arrow-Left")
        assertFalse(texts().toString(), "Forgot Password?" in texts())
    }
}
