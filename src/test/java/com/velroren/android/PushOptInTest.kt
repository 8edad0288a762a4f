package com.velroren.android

import android.widget.CompoundButton
import app.prefs2.PrefsStore
import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.settle
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Job 61: push notifications opted in from settings; the permission asked for (the OneSignal
 * stand-in grants it), the subscription opts in, and the observer VelroRen keeps stores the choice.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushOptInTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `turning notifications on in settings opts the device in`() {
        launchToHome()
        clickIcon("Menu")
        click("Settings")
        val prefs = GlobalContext.get().get<PrefsStore>().prefs
        val switch = find(CompoundButton::class.java)
        assertFalse(switch.isChecked)
        switch.performClick()
        settle()
        assertTrue(switch.isChecked)
        assertTrue(prefs.getBoolean("notification", false))
    }
}
