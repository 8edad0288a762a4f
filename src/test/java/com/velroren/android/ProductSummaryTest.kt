package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.open
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 22: a product shared from another country opens as a summary, then offers to change country. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductSummaryTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a product link of another country shows its summary there and asks to change country`() {
        val app = launchToHome()
        // handed over after a list's sort dialog has closed
        click("Pantry")
        click("Price: low to high")
        click("Price: low to high")
        open(app, "naturelandapp://velroren/sa/product/101?area_id=211")
        assertTrue(texts().toString(), texts().containsAll(listOf("Product Summary", "Extra virgin olive oil", "500 ml", "Al Olaya")))
        click("View Details")
        assertTrue(texts().toString(), texts().any { "United Arab Emirates" in it && "Saudi Arabia" in it })
    }
}
