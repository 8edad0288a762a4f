package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToCheckout
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.texts
import com.velroren.android.AppLauncher.textView
import com.velroren.android.AppLauncher.type
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Job 28: a coupon the shop does not know is left out of the calculation and the checkout goes on
 * without it; a known one then takes its share off the sub total.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CouponTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `an unknown coupon leaves the checkout usable and a known one applies`() {
        launchToCheckout()
        click("Enter coupon code")
        type("Coupon", "NOSUCHCODE")
        press("Apply")
        textView("Sub Total")
        assertFalse(texts().toString(), texts().any { it == "The server had a problem" || it == "Coupon NOSUCHCODE" })

        click("Enter coupon code")
        type("Coupon", "WELCOME10")
        press("Apply")
        textView("Coupon WELCOME10")
        val values = texts()
        val subTotal = values[values.indexOf("Sub Total") + 1]
        val discount = values[values.indexOf("Coupon WELCOME10") + 1]
        fun amount(value: String) = value.filter { it.isDigit() || it == '.' }.toDouble()
        assertEquals(amount(subTotal) / 10, amount(discount), 0.001)
    }
}
