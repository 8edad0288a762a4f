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

/** Job 15: a collection's products, and the recently viewed ones. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollectionTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the recent collection holds the products just viewed, a numbered one its own products`() {
        val app = launchToHome()
        open(app, "naturelandapp://openProduct/102")
        open(app, "naturelandapp://openCollection/recent")
        assertTrue(texts().toString(), "Basmati rice" in texts())
        assertFalse(texts().toString(), "Extra virgin olive oil" in texts())
        open(app, "naturelandapp://openCollection/1")
        assertTrue(texts().toString(), texts().containsAll(listOf("Best sellers", "Extra virgin olive oil", "Basmati rice")))
    }
}
