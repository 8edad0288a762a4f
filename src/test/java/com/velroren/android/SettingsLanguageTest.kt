package com.velroren.android

import com.velroren.android.AppLauncher.click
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

/** Job 7: changing the app's language from settings. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsLanguageTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a language chosen in settings turns the app to it`() {
        launchToHome()
        clickIcon("Menu")
        click("Settings")
        click("Language")
        click("العربية")
        clickIcon("Menu")
        assertTrue(texts().toString(), "الإعدادات" in texts())
    }
}
