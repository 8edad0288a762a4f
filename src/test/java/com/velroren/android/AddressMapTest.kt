package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.record
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stub.MapStandIn
import java.io.File

/**
 * Job 41: a new address's pin on the map. The map opens on the chosen area (Jumeirah); a pin
 * inside its boundary is located by the stub, and the form gets the location and its street.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddressMapTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a pin inside the area fills the form's location and street`() {
        launchToHome()
        logIn()
        click("My profile")
        click("My Addresses")
        clickIcon("Plus-Square")
        click("Pin Location (Optional)")
        record(File("target/addr/map"))
        val map = find(MapStandIn.Surface::class.java)
        assertTrue(texts().toString(), texts().contains("25.20480, 55.24160"))
        map.moveCamera(25.2100, 55.2450)
        settle()
        click("Confirm Pin Location")
        record(File("target/addr/pinned"))
        assertTrue(texts().toString(), texts().containsAll(listOf("Location Selected", "Jumeirah Beach Road")))
    }
}
