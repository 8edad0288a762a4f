package com.velroren.android

import androidx.recyclerview.widget.RecyclerView
import app.ui.components.BannerCarouselView
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 31: logging in by email on the login sheet; links inside the app open once the sheet has closed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the seeded user logs in by email and the menu turns to the account`() {
        launchToHome()
        logIn()
        assertTrue(texts().toString(), texts().containsAll(listOf("My profile", "Wallet AED 25.00")))
        assertFalse(texts().toString(), "Sign in / Sign up" in texts())

        // The login sheet has closed: a home banner's link still opens (its product).
        ((find(BannerCarouselView::class.java).pager.getChildAt(0) as RecyclerView).getChildAt(0)).performClick()
        settle()
        assertTrue(texts().toString(), "Pantry / Oils / Extra virgin olive oil" in texts())
    }
}
