package com.velroren.android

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

/** Job 9: the home screen's side menu. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeMenuTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the menu offers sign-in to a guest and names the chosen area`() {
        launchToHome()
        clickIcon("Menu")
        assertTrue(texts().toString(), texts().containsAll(listOf("Sign in / Sign up", "Subscriptions", "Settings", "Jumeirah")))
    }
}
