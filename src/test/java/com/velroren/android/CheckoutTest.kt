package com.velroren.android

import app.ui.ThemedCheckBox
import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.launchToCheckout
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 26, 28 and 30: the cart continues to the chosen address and its checkout (two olive oils,
 * AED 49.00), where a time slot, the wallet and cash on delivery make an order, shown as paid and
 * listed among the user's orders (job 42).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckoutTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a time slot and the wallet with cash on delivery make the order the checkout showed, listed in my orders`() {
        launchToCheckout()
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
        press("Back to Home")
        clickIcon("Menu")
        click("My orders")
        assertTrue(texts().toString(), texts().containsAll(listOf("Current (3)", "Order ID\nVR70001", "Processing")))
    }
}
