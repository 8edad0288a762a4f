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

/** Jobs 29 and 30: Cancel on the bank's page redirects to the app, which shows the fail screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BankCancelTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `cancelling on the bank's page ends on the fail screen`() {
        launchToCheckout()
        click("Standard delivery")
        click("Credit card")
        press("Pay Now")
        followLink("Cancel")
        assertTrue(texts().toString(), texts().containsAll(listOf("Payment Failed!", "Credit card")))
    }
}
