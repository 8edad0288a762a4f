package com.velroren.android

import com.velroren.android.AppLauncher.launch
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 1: the first launch downloads what the app needs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FirstLaunchTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the first launch downloads what the app needs and offers its languages`() {
        launch()
        assertTrue(texts().toString(), texts().containsAll(listOf("English", "العربية", "Apply")))
    }
}
