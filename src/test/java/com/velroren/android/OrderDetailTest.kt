package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.open
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 43: an unpaid order's detail from its link, and its payment retried with another method. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderDetailTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `an unpaid order's link offers its payment again, and cash on delivery settles it`() {
        val app = launchToHome()
        logIn()
        click("My orders")
        open(app, "naturelandapp://openOrderdetails/5001")
        assertTrue(texts().toString(), texts().containsAll(listOf("Order ID VR-5001", "Awaiting payment", "Pay Now", "Payment Unsuccessful!")))
        click("Try Again")
        click("Cash on delivery")
        press("Pay")
        assertTrue(texts().toString(), "Processing" in texts())
        assertFalse(texts().toString(), "Pay Now" in texts())
    }
}
