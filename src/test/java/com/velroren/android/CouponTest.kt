package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToCheckout
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.texts
import com.velroren.android.AppLauncher.type
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 28: a coupon the shop does not know is refused, and checkout shows the server's error. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CouponTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `an unknown coupon gets the server's error`() {
        launchToCheckout()
        click("Enter coupon code")
        type("Coupon", "NOSUCHCODE")
        press("Apply")
        assertTrue(texts().toString(), texts().containsAll(listOf("The server had a problem", "Try again")))
    }
}
