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

/** Job 16: the products that carry an icon (a tag such as "Organic"). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IconProductListTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `an icon lists the products tagged with it, across categories`() {
        open(launchToHome(), "naturelandapp://openIcon/1")
        assertTrue(texts().toString(), texts().containsAll(listOf("Organic", "Extra virgin olive oil", "Fresh milk")))
        assertFalse(texts().toString(), "Basmati rice" in texts())
    }
}
