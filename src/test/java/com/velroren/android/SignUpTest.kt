package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.texts
import com.velroren.android.AppLauncher.type
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 31: signing up on the login sheet. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignUpTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a new account signs up and is logged in`() {
        launchToHome()
        clickIcon("Menu")
        click("Sign in / Sign up")
        press("Create new Account")
        type("Name", "Nora Newcomer")
        type("Email", "nora@velroren.test")
        type("Password", "fresh-pass1")
        type("Confirm Password", "fresh-pass1")
        press("Sign up")
        assertTrue(texts().toString(), texts().containsAll(listOf("My profile", "Wallet AED 0.00")))
        assertFalse(texts().toString(), "Sign in / Sign up" in texts())
    }
}
