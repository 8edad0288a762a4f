package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.texts
import com.velroren.android.AppLauncher.type
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 40: an address edited through the field form. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddressEditTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `an edited field changes the listed address`() {
        launchToHome()
        logIn()
        click("My profile")
        click("My Addresses")
        click("Edit Address")
        type("Building / Villa (Optional)", "Villa 14")
        click("Save")
        assertTrue(texts().toString(), texts().containsAll(listOf("Home", "Jumeirah Beach Road, Villa 14, Jumeirah, Dubai")))
    }
}
