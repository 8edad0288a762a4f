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

/** Job 35: changing the name from settings. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChangeNameTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a changed name shows in settings`() {
        launchToHome()
        logIn()
        click("Settings")
        click("Name")
        type("Name", "Dana Shopper")
        press("Change")
        assertTrue(texts().toString(), "Dana Shopper" in texts())
        assertFalse(texts().toString(), "Demo Shopper" in texts())
    }
}
