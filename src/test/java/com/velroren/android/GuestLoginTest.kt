package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.pressAndWatch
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
 * Job 31: continuing from the cart logged out, the login sheet offers guest checkout; the guest's
 * name and email make a guest session (the stub's user/login/guest), which goes on to the delivery
 * address, the guest's own list being empty.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuestLoginTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a guest's name and email take the cart on to the delivery address`() {
        launchToHome()
        click("Pantry")
        clickIcon("Plus")
        clickIcon("Cart")
        press("Continue")
        click("Guest Checkout")
        type("Name", "Gina Guest")
        type("Email", "gina@velroren.test")
        val seen = pressAndWatch("Continue")
        assertTrue(seen.toString(), "Welcome! Gina Guest" in seen)
        // the guest's own addresses: none yet
        assertTrue(texts().toString(), texts().containsAll(listOf("My Addresses", "Add New Address")))
    }
}
