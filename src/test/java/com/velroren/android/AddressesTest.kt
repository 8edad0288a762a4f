package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 39: the user's addresses, one removed through its prompt. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddressesTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the seeded addresses are listed and a removed one leaves the list`() {
        launchToHome()
        logIn()
        click("My profile")
        click("My Addresses")
        assertTrue(texts().toString(), texts().containsAll(listOf("Home", "Office", "Jumeirah Beach Road, Villa 12, Jumeirah, Dubai")))
        click("Delete Address")
        click("Yes")
        assertFalse(texts().toString(), texts().contains("Home"))
        assertTrue(texts().toString(), texts().contains("Office"))
    }
}
