package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import android.content.pm.PackageManager
import android.os.Looper
import com.velroren.android.ui.view.BaseButton
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.MapStandIn
import java.time.Duration

/**
 * Job 41: a new address's pin on the map. The map opens on the chosen area (Jumeirah); a pin
 * outside its boundary (in Deira) gets the map's message, a pin inside is located by the stub, and
 * the form gets the location and its street. Locating the device without the permission offers its settings.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddressMapTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a pin outside the area is refused and one inside fills the form's location and street`() {
        val app = launchToHome()
        logIn()
        click("My profile")
        click("My Addresses")
        clickIcon("Plus-Square")
        click("Pin Location (Optional)")
        val map = find(MapStandIn.Surface::class.java)
        assertTrue(texts().toString(), texts().contains("25.20480, 55.24160"))
        // Locating the device, with the location permission refused: the prompt to open the settings.
        clickIcon("GPS")
        val asked = shadowOf(app.get()).lastRequestedPermission
        app.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle()
        assertTrue(texts().toString(), texts().containsAll(listOf("Location Permission", "Open Settings")))
        click("Cancel")
        map.moveCamera(25.2711, 55.3075)
        settle()
        // The refusal shows as a top alert that closes itself after a while, so it is read at once.
        find(BaseButton.SecondaryButton::class.java).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(texts().toString(), texts().containsAll(listOf("Selected location should be inside of the area", "Select Location")))
        settle()
        map.moveCamera(25.2100, 55.2450)
        settle()
        click("Confirm Pin Location")
        assertTrue(texts().toString(), texts().containsAll(listOf("Location Selected", "Jumeirah Beach Road")))
    }
}
