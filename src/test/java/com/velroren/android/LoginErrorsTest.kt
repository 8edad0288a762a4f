package com.velroren.android

import android.view.inputmethod.EditorInfo
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.pressFor
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import com.velroren.android.AppLauncher.type
import com.velroren.android.ui.screen.login.view.LoginView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 31: the login sheet's refusals: a wrong password (the stub's message) and a short one (its validation). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginErrorsTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a wrong password shows the stub's refusal and a short one its validation message`() {
        launchToHome()
        clickIcon("Menu")
        click("Sign in / Sign up")
        type("Email", "demo@velroren.test")
        type("Password", "not-the-password")
        assertTrue(texts().toString(), pressFor("Login", "The email or password is incorrect"))
        type("Password", "short")
        find(LoginView::class.java).passwordField.editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        settle()
        assertTrue(texts().toString(), "Password must at least be 8 characters!" in texts())
    }
}
