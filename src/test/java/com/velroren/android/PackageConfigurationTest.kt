package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToPackageConfiguration
import com.velroren.android.AppLauncher.pressAndWatch
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 54: a subscription configured (start date, delivery time, days left out) and checked. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PackageConfigurationTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a configuration leaving out more days than the package allows gets the check's message`() {
        launchToPackageConfiguration()
        click("Friday")
        click("Saturday")
        click("Sunday")
        val shown = pressAndWatch("Continue")
        assertTrue(shown.toString(), shown.contains("You can leave out at most 2 days a week"))
    }
}
