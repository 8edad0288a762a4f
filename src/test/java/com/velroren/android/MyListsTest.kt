package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.open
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

/** Job 44: a shared list's link saves it among my lists and opens its products. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyListsTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a shared list opens with its products and stays among my lists`() {
        val app = launchToHome()
        logIn()
        click("My lists")
        assertFalse(texts().toString(), "Ramadan essentials" in texts())
        open(app, "naturelandapp://velroren/share/list/ramadan-essentials")
        assertTrue(texts().toString(), texts().containsAll(listOf("Ramadan essentials", "Medjool dates", "Arabic coffee")))
        app.get().onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue(texts().toString(), texts().containsAll(listOf("My Lists", "Pantry basics", "Ramadan essentials", "Velroren")))
    }
}
