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

/** Job 33: the profile (account menu), from the side menu's "My profile". */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the profile lists the account's rows and the wallet balance`() {
        launchToHome()
        logIn()
        click("My profile")
        assertTrue(texts().toString(), texts().containsAll(listOf("My profile", "Account information", "Wallet", "My Addresses")))
        assertTrue(texts().toString(), texts().any { it.contains("25.00") })
    }
}
