package com.velroren.android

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

/** Job 19: the product list of a search term. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductSearchTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a search term lists the products whose name holds it`() {
        open(launchToHome(), "naturelandapp://openSearch/oil")
        assertTrue(texts().toString(), texts().containsAll(listOf("oil", "Extra virgin olive oil")))
        assertFalse(texts().toString(), "Basmati rice" in texts())
    }
}
