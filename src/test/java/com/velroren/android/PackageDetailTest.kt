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

/** Job 53: a package's detail, with its durations and its products at their least counts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PackageDetailTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a package opens with its durations and products`() {
        launchToHome()
        logIn()
        click("Subscriptions")
        click("Subscription List")
        click("Breakfast basics")
        assertTrue(texts().toString(), texts().containsAll(listOf("Breakfast basics package items", "4 weeks", "8 weeks", "Fresh milk", "Medjool dates")))
    }
}
