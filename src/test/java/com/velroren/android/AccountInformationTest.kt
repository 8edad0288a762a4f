package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 34: account information, from the profile's "Account information" row (user/me). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountInformationTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `account information shows the user's name and email`() {
        launchToHome()
        logIn()
        click("My profile")
        click("Account information")
        assertTrue(texts().toString(), texts().containsAll(listOf("Account information", "Personal Detail", "Demo Shopper", "demo@velroren.test", "Logout")))
        // the password field opens the password change, not the name's
        click("******")
        assertTrue(texts().toString(), "Current Password" in texts())
    }
}
