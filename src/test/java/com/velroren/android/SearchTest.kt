package com.velroren.android

import android.view.inputmethod.EditorInfo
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

/** Job 18: searching from the home screen's search button, and the recent terms. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a typed term shows the products whose name holds it, and a done term is kept as recent`() {
        launchToHome()
        clickIcon("Search")
        val field = find(SearchField::class.java).editText
        field.setText("rice")
        settle()
        assertTrue(texts().toString(), "Basmati rice" in texts())
        assertFalse(texts().toString(), "Extra virgin olive oil" in texts())
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        field.setText("")
        settle()
        assertTrue(texts().toString(), texts().containsAll(listOf("Recent searches", "rice")))
    }
}
