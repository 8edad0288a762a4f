package com.velroren.android

import app.ui.SearchField
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 18: searching from the home screen's search button. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a typed term shows the products whose name holds it`() {
        launchToHome()
        clickIcon("Search")
        find(SearchField::class.java).editText.setText("rice")
        settle()
        assertTrue(texts().toString(), "Basmati rice" in texts())
        assertFalse(texts().toString(), "Extra virgin olive oil" in texts())
    }
}
