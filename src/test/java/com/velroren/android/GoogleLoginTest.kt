package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.texts
import stub.GoogleSignInStandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 31: sign-in with Google, through the sign-in stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GoogleLoginTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `Google sign-in logs in the account the device picks`() {
        launchToHome()
        clickIcon("Menu")
        click("Sign in / Sign up")
        GoogleSignInStandIn.signInAs("gabe@velroren.test", "Gabe Google")
        press("Continue with Google")
        assertTrue(texts().toString(), texts().containsAll(listOf("My profile", "Wallet AED 0.00")))
    }
}
