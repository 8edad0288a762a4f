package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Jobs 23 and 24: adding a product from a list, then the cart the stub checks. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CartTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `two of a product added from its list make the cart's sub total`() {
        launchToHome()
        click("Pantry")
        clickIcon("Plus")
        clickIcon("Plus")
        clickIcon("Cart")
        assertTrue(texts().toString(), texts().containsAll(listOf("Extra virgin olive oil", "2", "Sub Total", "AED 58.00 AED 49.00")))
    }
}
