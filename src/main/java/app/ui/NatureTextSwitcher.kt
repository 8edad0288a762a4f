/*
 * ViewSwitcher that holds only NatureTextView children and crossfades between two of them when its
 * text changes. setText puts the new text on the hidden child and switches to it with a fade,
 * while setCurrentText changes the visible child with no animation. Both children must be added
 * first, for example through a ViewSwitcher.ViewFactory, because both methods cast currentView and
 * nextView to TextView.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

class NatureTextSwitcher(context: Context?) : ViewSwitcher(context) {
    init {
        setInAnimation(
            AnimationUtils
                .loadAnimation(
                    context,
                    android.R.anim.fade_in
                )
        )
        setOutAnimation(
            AnimationUtils.loadAnimation(
                context,
                android.R.anim.fade_out
            )
        )
    }

    /**
     * Any other child type throws IllegalArgumentException, and this includes views returned by a
     * factory.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child is NatureTextView) {
            super.addView(child, index, params)
        } else {
            throw IllegalArgumentException(
                "TextSwitcher children must be instances of NatureTextView"
            )
        }
    }

    /**
     * Accessibility services see this view as a standard TextSwitcher.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return TextSwitcher::class.java.getName()
    }


    fun setText(text: CharSequence?) {
        val t = currentView as TextView

        // Compared as plain strings, so new text that differs only in its spans counts as
        // unchanged and is ignored.
        if (t.getText().toString() == text.toString()) {
            return  // do NOT animate
        }
        // The hidden child receives the text before showNext fades it in, and the old child
        // becomes the next one for the following change.
        val next = nextView as TextView
        next.setText(text)
        showNext()
    }

    fun setCurrentText(text: CharSequence?) {
        (currentView as TextView).setText(text)
    }
}
