package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.find
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import com.velroren.android.AppLauncher.type
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.ui.EditTextHolder
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Job 40: a new address through the field form. A required field left empty gets the form's
 * message; the street as typed gets the stub's suggestion, which is taken.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddressAddTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a new address is checked, corrected by a suggestion and listed`() {
        launchToHome()
        logIn()
        click("My profile")
        click("My Addresses")
        clickIcon("Plus-Square")
        // the keyboard's next moves to the following field; done is left to the field itself
        val first = find(EditTextHolder::class.java).editText
        first.requestFocus()
        first.onEditorAction(EditorInfo.IME_ACTION_NEXT)
        assertTrue(first.rootView.findFocus() is EditText && !first.isFocused)
        first.onEditorAction(EditorInfo.IME_ACTION_DONE)
        click("Save")
        assertTrue(texts().toString(), texts().containsAll(listOf("Please enter a name for this address", "Please enter the street")))
        type("Address Name", "Gym")
        type("Street", "al safa  street")
        click("Save")
        click("Al Safa Street, Jumeirah, Dubai")
        click("Confirm")
        // The new address is third, below the two seeded ones.
        find(RecyclerView::class.java).scrollToPosition(2)
        settle()
        assertTrue(texts().toString(), texts().containsAll(listOf("Gym", "Al Safa Street, Jumeirah, Dubai")))
    }
}
