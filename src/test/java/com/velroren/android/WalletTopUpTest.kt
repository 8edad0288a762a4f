package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.payOnPage
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 50: the wallet's balance and a top-up paid on its payment page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletTopUpTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a top-up paid on its page raises the balance`() {
        launchToHome()
        logIn()
        click("Wallet AED 25.00")
        assertTrue(texts().toString(), texts().contains("AED 25.00"))
        click("AED 50.00")
        press("Charge")
        press("Pay")
        payOnPage()
        assertTrue(texts().toString(), texts().contains("AED 75.00"))
    }
}
