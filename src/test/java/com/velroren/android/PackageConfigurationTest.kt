package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.pressAndWatch
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Calendar

/** Job 54: a subscription configured (start date, delivery time, days left out) and checked. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PackageConfigurationTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a configuration leaving out more days than the package allows gets the check's message`() {
        launchToHome()
        logIn()
        click("Subscriptions")
        click("Subscription List")
        click("Breakfast basics")
        press("Continue")
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }.time
        click(SimpleDateFormat("d").format(tomorrow))
        click("Morning 7-10")
        click("Friday")
        click("Saturday")
        click("Sunday")
        val shown = pressAndWatch("Continue")
        assertTrue(shown.toString(), shown.contains("You can leave out at most 2 days a week"))
    }
}
