package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.texts
import com.velroren.android.AppLauncher.textView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 25: the free-shipping prompt, once the cart nears the country's free-shipping amount. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FreeShippingTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the prompt shows what is left to free delivery once the cart passes the threshold`() {
        launchToHome()
        click("Pantry")
        repeat(2) { clickIcon("Plus") }
        // AED 49 of 150 is under the 80 % threshold
        assertFalse(texts().toString(), "Free Delivery" in texts())
        repeat(3) { clickIcon("Plus") }
        assertTrue(texts().toString(), texts().containsAll(listOf("Free Delivery", "Only AED 27.50 to unlock Free Delivery")))
        // the title on one line, the message on no more than two, both drawn at full height
        assertEquals(1, textView("Free Delivery").lineCount)
        with(textView("Only AED 27.50 to unlock Free Delivery")) { assertTrue("$lineCount lines, $height px", lineCount <= 2 && height >= lineCount * lineHeight) }
    }
}
