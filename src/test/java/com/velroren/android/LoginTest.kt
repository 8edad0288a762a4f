package com.velroren.android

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

/** Job 31: logging in by email on the login sheet. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the seeded user logs in by email and the menu turns to the account`() {
        launchToHome()
        logIn()
        assertTrue(texts().toString(), texts().containsAll(listOf("My profile", "Wallet AED 25.00")))
        assertFalse(texts().toString(), "Sign in / Sign up" in texts())
    }
}
