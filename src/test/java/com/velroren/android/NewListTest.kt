package com.velroren.android

import com.velroren.android.AppLauncher.click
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

/** Job 45: a new list from my lists; a blank name is refused with the dialog's message. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewListTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a blank name is refused and a named list joins my lists`() {
        launchToHome()
        logIn()
        click("My lists")
        click("Create New List")
        press("Add")
        assertTrue(texts().toString(), "Value must be at least 2 characters!" in texts())
        type("Name", "   ")
        press("Add")
        assertTrue(texts().toString(), "Name can not be blank" in texts())
        type("Name", "Weekend")
        press("Add")
        assertTrue(texts().toString(), texts().containsAll(listOf("Weekend", "Pantry basics")))
        assertFalse(texts().toString(), "Add New List" in texts())
    }
}
