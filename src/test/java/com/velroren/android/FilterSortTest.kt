package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.open
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 17: filtering and sorting a product list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FilterSortTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a sorted list can still be filtered, and a link handed over after the dialogs opens its screen`() {
        val app = launchToHome()
        click("Pantry")
        // the sort button names the first sort until one is chosen; the dialog lists it too
        click("Price: low to high")
        click("Price: low to high")
        click("Filter")
        click("All brands")
        click("Sahara Farms")
        click("Save")
        click("Apply")
        assertTrue(texts().toString(), texts().containsAll(listOf("Medjool dates", "Wildflower honey")))
        assertFalse(texts().toString(), "Basmati rice" in texts())
        // listed dearest first by the stub; the cheapest-first sort turns them round
        assertTrue(texts().toString(), texts().indexOf("Wildflower honey") < texts().indexOf("Medjool dates"))
        // a closed dialog opens again
        click("Price: low to high")
        assertTrue(texts().toString(), "Price: high to low" in texts())
        open(app, "naturelandapp://openProduct/101")
        assertTrue(texts().toString(), texts().containsAll(listOf("Pantry / Oils / Extra virgin olive oil", "Add to cart")))
    }
}
