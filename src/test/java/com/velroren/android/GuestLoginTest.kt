package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.press
import com.velroren.android.AppLauncher.pressFor
import com.velroren.android.AppLauncher.texts
import com.velroren.android.ui.screen.login.view.CheckoutAsGuestView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 31: continuing as a guest at checkout. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuestLoginTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a guest at checkout continues with a name and email`() {
        launchToHome()
        click("Pantry")
        clickIcon("Plus")
        clickIcon("Cart")
        click("Continue")
        press("Guest Checkout")
        val guest = find(CheckoutAsGuestView::class.java)
        guest.nameField.editText.setText("Gia Guest")
        guest.emailField.editText.setText("gia@velroren.test")
        assertTrue(texts().toString(), pressFor("Continue", "Welcome! Gia Guest"))
    }
}
