package com.velroren.android

import com.velroren.android.AppLauncher.chooseArea
import com.velroren.android.AppLauncher.chooseCountry
import com.velroren.android.AppLauncher.chooseLanguage
import com.velroren.android.AppLauncher.launch
import com.velroren.android.AppLauncher.passOnboarding
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 5: an area opens the home screen, where later launches start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `choosing an area opens the stub's home page, and a later launch goes straight there`() {
        val first = launch()
        chooseLanguage()
        passOnboarding()
        chooseCountry()
        chooseArea()
        assertTrue(texts().toString(), texts().containsAll(listOf("Shop by category", "Pantry", "Fresh")))
        first.pause().stop().destroy()

        launch()
        assertTrue(texts().toString(), texts().containsAll(listOf("Shop by category", "Pantry")))
        assertFalse("English" in texts())
    }
}
