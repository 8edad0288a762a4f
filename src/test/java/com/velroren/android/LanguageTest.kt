package com.velroren.android

import android.view.View
import com.velroren.android.AppLauncher.chooseLanguage
import com.velroren.android.AppLauncher.launch
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 2: choosing the app's language. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LanguageTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `choosing Arabic shows the onboarding in Arabic, right to left`() {
        val controller = launch()
        chooseLanguage(second = true)
        assertTrue(texts().toString(), "بقالة طازجة حتى باب بيتك" in texts())
        assertEquals(View.LAYOUT_DIRECTION_RTL, controller.get().window.decorView.layoutDirection)
    }
}
