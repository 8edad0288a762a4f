package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToSubscriptionCheckout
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

/** Job 56: a subscription's payment cancelled on its page ends on the fail screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SubscriptionPaymentFailTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a subscription payment cancelled on its page ends on the fail screen`() {
        launchToSubscriptionCheckout()
        click("Credit card")
        press("Pay Now")
        payOnPage(pay = false)
        assertTrue(texts().toString(), texts().containsAll(listOf("Payment Failed!", "Credit card")))
    }
}
