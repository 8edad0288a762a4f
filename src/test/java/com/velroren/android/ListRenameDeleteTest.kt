package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.texts
import com.velroren.android.AppLauncher.type
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 46: renaming a list of mine, then deleting it, from its more dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ListRenameDeleteTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a list is renamed, then deleted`() {
        launchToHome()
        logIn()
        click("My lists")
        clickIcon("More")
        click("Rename")
        type("Name", "Pantry staples")
        press("Rename")
        assertTrue(texts().toString(), "Pantry staples" in texts())
        assertFalse(texts().toString(), "Pantry basics" in texts())
        clickIcon("More")
        click("Delete List")
        press("Yes")
        assertFalse(texts().toString(), "Pantry staples" in texts())
    }
}
