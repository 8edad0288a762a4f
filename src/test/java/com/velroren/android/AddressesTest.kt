package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.record
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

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
        record(File("target/addr/profile"))
        click("My Addresses")
        record(File("target/addr/list"))
        assertTrue(texts().toString(), texts().containsAll(listOf("Home", "Office", "Jumeirah Beach Road, Villa 12, Jumeirah, Dubai")))
        click("Delete Address")
        record(File("target/addr/prompt"))
        click("Yes")
        record(File("target/addr/after"))
        assertFalse(texts().toString(), texts().contains("Home"))
        assertTrue(texts().toString(), texts().contains("Office"))
    }
}
