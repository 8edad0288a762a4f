package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.open
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Jobs 13 and 14: the brands, and a brand's products. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrandsTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a brand lists only its own products`() {
        open(launchToHome(), "naturelandapp://openBrands")
        assertTrue(texts().toString(), texts().containsAll(listOf("Al Waha", "Green Valley", "Sahara Farms")))
        click("Al Waha")
        assertTrue(texts().toString(), texts().containsAll(listOf("Basmati rice", "Arabic coffee")))
        assertFalse(texts().toString(), "Extra virgin olive oil" in texts())
    }
}
