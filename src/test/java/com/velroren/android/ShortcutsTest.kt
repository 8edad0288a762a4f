package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.open
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 21: the shortcuts page, whose tiles open what their deep links name. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShortcutsTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a shortcut opens the page its link names`() {
        open(launchToHome(), "naturelandapp://openShortcuts")
        assertTrue(texts().toString(), texts().containsAll(listOf("Categories", "Brands")))
        click("Brands")
        assertTrue(texts().toString(), texts().containsAll(listOf("Al Waha", "Green Valley", "Sahara Farms")))
    }
}
