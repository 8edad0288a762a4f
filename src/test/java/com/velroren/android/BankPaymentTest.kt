package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.followLink
import com.velroren.android.AppLauncher.launchToCheckout
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 29 and 30: a card payment opens the bank's page in the app; its Pay redirects to the app,
 * which reads the paid order from the stub and shows the success screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BankPaymentTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `paying on the bank's page ends on the success screen`() {
        launchToCheckout()
        click("Standard delivery")
        click("Credit card")
        press("Pay Now")
        followLink("Pay")
        // 49.00 and 15.00 delivery
        assertTrue(texts().toString(), texts().containsAll(listOf("Payment Success", "Credit card", "AED 64.00")))
    }
}
