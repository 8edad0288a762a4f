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
 * Job 27: the seeded user's "Office" is in Dubai Marina, not the launch's Jumeirah, so continuing
 * with it asks to change the cart; updating moves to that area and goes back to the cart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CartChangeTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `an address in another area asks to change the cart, and updating goes back to the cart`() {
        launchToHome()
        logIn()
        click("Pantry")
        clickIcon("Plus")
        clickIcon("Cart")
        press("Continue")
        click("Office")
        press("Continue")
        assertTrue(texts().toString(), texts().containsAll(listOf("Cart Change", "Update Cart")))
        press("Update Cart")
        assertTrue(texts().toString(), texts().containsAll(listOf("Cart", "Extra virgin olive oil", "Sub Total")))
    }
}
