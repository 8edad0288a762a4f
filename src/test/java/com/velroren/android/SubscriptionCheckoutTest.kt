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

/**
 * Jobs 55 and 56: a configured subscription's address chosen, the subscription priced for it (AED
 * 68.00 a delivery, 4 weeks of 6 days), priced again once a second day is left out on the checkout
 * (4 weeks of 5 days), submitted and paid on its payment page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SubscriptionCheckoutTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a subscription priced for its address and paid on its page reaches the success screen`() {
        launchToSubscriptionCheckout()
        assertTrue(texts().toString(), texts().containsAll(listOf("Sub Total (24 deliveries)", "AED 1632.00")))
        click("Your Off Days: ")
        click("Saturday")
        press("Save Changes")
        assertTrue(texts().toString(), texts().containsAll(listOf("Sub Total (20 deliveries)", "AED 1360.00")))
        click("Credit card")
        press("Pay Now")
        payOnPage()
        assertTrue(texts().toString(), texts().containsAll(listOf("Payment Success", "Credit card")))
    }
}
