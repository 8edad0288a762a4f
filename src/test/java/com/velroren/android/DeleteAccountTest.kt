package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.pressFor
import com.velroren.android.AppLauncher.server
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import com.velroren.android.AppLauncher.type
import com.velroren.android.ui.screen.deleteAccount.confirmCode.sub.PinEditText
import java.net.URL
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 38: deleting the account: a reason, the code mailed to the user, then the confirmation. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeleteAccountTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `an account deleted with its mailed code logs out and can't log in again`() {
        launchToHome()
        logIn()
        click("Settings")
        click("Delete Account")
        click("I have another account")
        type("Description", "Moving to a new account")
        press("continue")
        val mail = URL(server.url() + "mail/demo@velroren.test").readText()
        val code = Regex("is (\\d{6})").findAll(mail).last().groupValues[1]
        find(PinEditText::class.java).setText(code)
        settle()
        press("Delete Account")
        press("Delete")
        clickIcon("Menu")
        assertTrue(texts().toString(), "Sign in / Sign up" in texts())
        click("Sign in / Sign up")
        type("Email", "demo@velroren.test")
        type("Password", "secret123")
        assertTrue(texts().toString(), pressFor("Login", "The email or password is incorrect"))
    }
}
