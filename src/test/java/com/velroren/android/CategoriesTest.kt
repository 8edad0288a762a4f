package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.open
import com.velroren.android.AppLauncher.textView
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Jobs 11 and 12: the categories, a category's products, and its subcategories. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CategoriesTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a category lists its products, and a subcategory narrows them`() {
        open(launchToHome(), "naturelandapp://openCategories")
        assertTrue(texts().toString(), texts().containsAll(listOf("Pantry", "Fresh", "Drinks")))
        click("Pantry")
        assertTrue(texts().toString(), texts().containsAll(listOf("Oils", "Rice & grains", "Extra virgin olive oil", "Basmati rice")))
        // A product cell's price line sits below its name, not over the picture.
        val name = textView("Extra virgin olive oil")
        assertTrue(textView("AED 29.00\nAED 24.50").top >= name.bottom)
        click("Oils")
        assertTrue(texts().toString(), "Extra virgin olive oil" in texts())
        assertFalse(texts().toString(), "Basmati rice" in texts())
    }
}
