package com.velroren.android

import com.velroren.android.AppLauncher.choose
import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.texts
import android.os.SystemClock
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.time.Instant

/** Job 42: the orders of the logged-in user from the side menu, a tab, the date filter, and an order opened. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderListTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the tabs count the orders, the filter leaves the recent ones, and an order opens`() {
        // The filter counts days back from the device's clock, which Robolectric starts in 1970:
        // it shows today, as the stub's order dates do.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli())
        launchToHome()
        logIn()
        click("My orders")
        assertTrue(texts().toString(), texts().containsAll(listOf("Current (2)", "Past (2)", "Order ID\nVR-5001", "Awaiting payment")))
        click("Past (2)")
        assertTrue(texts().toString(), texts().containsAll(listOf("Order ID\nVR-5003", "Delivered")))
        clickIcon("filter-circle-svgrepo-com-1")
        choose("Last 30 days")
        click("Apply")
        assertTrue(texts().toString(), texts().containsAll(listOf("Current (2)", "Past (1)", "Last 30 days", "Order ID\nVR-5003")))
        click("Order ID\nVR-5003")
        assertTrue(texts().toString(), texts().containsAll(listOf("Order ID VR-5003", "Delivered", "Fresh milk", "Wildflower honey")))
    }
}
