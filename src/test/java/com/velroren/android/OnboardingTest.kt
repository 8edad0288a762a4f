package com.velroren.android

import com.velroren.android.AppLauncher.chooseLanguage
import com.velroren.android.AppLauncher.launch
import com.velroren.android.AppLauncher.passOnboarding
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 3: the onboarding pages. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the onboarding shows the stub's pages and then asks for the country`() {
        launch()
        chooseLanguage()
        assertTrue(texts().toString(), "Fresh groceries at your door" in texts())
        passOnboarding()
        assertTrue(texts().toString(), texts().containsAll(listOf("Choose your country", "United Arab Emirates", "Saudi Arabia")))
    }
}
