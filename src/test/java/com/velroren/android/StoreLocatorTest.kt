package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 57: the store locator lists the stub's stores of the chosen country. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoreLocatorTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the store locator lists the country's stores`() {
        launchToHome()
        clickIcon("Menu")
        click("Find a store")
        assertTrue(texts().toString(), texts().containsAll(listOf("Velroren Dubai Mall", "Financial Centre Road, Downtown Dubai")))
        assertTrue(texts().toString(), texts().any { it.endsWith("(3)") })
        assertFalse("Velroren Olaya" in texts())
    }
}
