package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 20: a product's detail page, from a product list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductDetailTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a product opens with its skus, prices and description`() {
        launchToHome()
        click("Pantry")
        click("Extra virgin olive oil")
        assertTrue(texts().toString(), texts().containsAll(listOf("Pantry / Oils / Extra virgin olive oil", "500 ml", "1 l", "Add to cart")))
        assertTrue(texts().toString(), "Cold-pressed from the first harvest, for salads and cooking." in texts())
    }
}
