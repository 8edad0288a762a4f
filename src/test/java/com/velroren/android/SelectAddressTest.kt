package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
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
 * Jobs 26 and 27: the cart's Continue asks a logged-in user for the delivery address (the seeded
 * user's "Home" is in Jumeirah, the area the launch chooses; "Office" is in Dubai Marina).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelectAddressTest {
    @After
    fun tearDown() = stopKoin()

    private fun toAddresses() {
        launchToHome()
        logIn()
        click("Pantry")
        clickIcon("Plus")
        clickIcon("Cart")
        press("Continue")
    }

    @Test
    fun `an address in the chosen area continues to checkout`() {
        toAddresses()
        click("Home")
        press("Continue")
        assertTrue(texts().toString(), texts().containsAll(listOf("Checkout", "Home", "Pay Now")))
    }

    @Test
    fun `an address in another area asks to change the cart, and updating goes back to the cart`() {
        toAddresses()
        click("Office")
        press("Continue")
        assertTrue(texts().toString(), texts().containsAll(listOf("Cart Change", "Update Cart")))
        press("Update Cart")
        assertTrue(texts().toString(), texts().containsAll(listOf("Cart", "Extra virgin olive oil", "Sub Total")))
    }
}
