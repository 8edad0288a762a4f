package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 52: the subscription menu and the packages delivered to the chosen area. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SubscriptionPackagesTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the subscription list shows the packages of the area, priced at their least counts`() {
        launchToHome()
        logIn()
        click("Subscriptions")
        click("Subscription List")
        assertTrue(texts().toString(), texts().containsAll(listOf("Explore our package", "Breakfast basics", "1 l, 1 kg, 500 g", "5% off every delivery", "AED 68.00")))
    }
}
