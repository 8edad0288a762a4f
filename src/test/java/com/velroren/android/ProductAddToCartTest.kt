package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 23: adding a product from its own page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductAddToCartTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the product page's add to cart puts the product in the cart`() {
        launchToHome()
        click("Pantry")
        click("Extra virgin olive oil")
        press("Add to cart")
        clickIcon("Cart")
        assertTrue(texts().toString(), texts().containsAll(listOf("Extra virgin olive oil", "Sub Total", "AED 29.00 AED 24.50")))
    }
}
