package com.velroren.android

import app.ui.ThemedCheckBox
import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.followLink
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import com.velroren.android.AppLauncher.type
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 28 to 30: checkout of two olive oils (AED 49.00) to the seeded user's "Home", its sections,
 * the bank's page and the result screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckoutTest {
    @After
    fun tearDown() = stopKoin()

    private fun toCheckout() {
        launchToHome()
        logIn()
        click("Pantry")
        clickIcon("Plus")
        clickIcon("Plus")
        clickIcon("Cart")
        press("Continue")
        click("Home")
        press("Continue")
    }

    @Test
    fun `a time slot and the wallet with cash on delivery make the order the checkout showed`() {
        toCheckout()
        click("Scheduled delivery")
        click("09:00 - 12:00")
        press("Save")
        find(ThemedCheckBox::class.java).performClick()
        settle()
        click("Cash on delivery")
        // 49.00 and 10.00 delivery, less the wallet's 25.00
        assertTrue(texts().toString(), texts().containsAll(listOf("- AED 25.00", "AED 34.00")))
        press("Pay Now")
        assertTrue(texts().toString(), texts().containsAll(listOf("Payment Success", "Cash on delivery", "AED 34.00")))
    }

    @Test
    fun `an unknown coupon gets the server's error`() {
        toCheckout()
        click("Enter coupon code")
        type("Coupon", "NOSUCHCODE")
        press("Apply")
        assertTrue(texts().toString(), texts().containsAll(listOf("Server Error", "Try Again")))
    }

    @Test
    fun `paying on the bank's page ends on the success screen`() {
        toCheckout()
        click("Standard delivery")
        click("Credit card")
        press("Pay Now")
        followLink("Pay")
        assertTrue(texts().toString(), texts().containsAll(listOf("Payment Success", "Credit card", "AED 64.00")))
    }

    @Test
    fun `cancelling on the bank's page ends on the fail screen`() {
        toCheckout()
        click("Standard delivery")
        click("Credit card")
        press("Pay Now")
        followLink("Cancel")
        assertTrue(texts().toString(), texts().containsAll(listOf("Payment Failed!", "Credit card")))
    }
}
