package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velroren.android.ui.screen.contactUs.ContactUsView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stub.Misc

/**
 * Job 58: contact us; a phone number the server refuses shows its reason, and a message sent with
 * another country's dial code reaches the stub with it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContactUsTest {
    @After
    fun tearDown() = stopKoin()

    private fun textsOf(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun `a message reaches the stub with the chosen dial code, an invalid number shows why not`() {
        launchToHome()
        click("Contact us")
        val form = find(ContactUsView::class.java)
        form.nameField.editText.setText("Sara Haddad")
        form.emailField.editText.setText("sara@example.com")
        form.messageField.editText.setText("Do you deliver on Fridays?")
        form.phoneField.editText.setText("1234")
        click("Send Message")
        // The alert counts itself away while the screen settles; the latest dialog still holds it.
        val alert = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(textsOf(alert).toString(), "The phone number +9711234 is not valid." in textsOf(alert))

        form.phoneField.startLayout.performClick()
        settle()
        click("Saudi Arabia")
        find(ContactUsView::class.java).phoneField.editText.setText("501234567")
        click("Send Message")
        assertEquals("+966501234567", Misc.messages().last().get("phone").asString)
        assertEquals("Do you deliver on Fridays?", Misc.messages().last().get("message").asString)
        assertTrue(texts().toString(), "Shop by category" in texts())
    }
}
