/*
 * Builds a language-choice screen in code, with a title and subtitle at the top, a wheel picker
 * filling the middle and an apply button pinned to the bottom. A faint strip one picker cell tall
 * sits behind the picker, centred on it. Every child is added first with a generated id. A
 * ConstraintSet then copies the layout, adds the edges between the children and writes the result
 * back.
 */
package app.ui.language

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.coroutines.internal.AppUtils
import app.language.DualStripLayout
import app.localization2.LanguageRepository
import app.localization2.LanguageStrings
import app.localization2.SharedStrings
import app.ui.TitleSubtitleView
import app.ui2.ConstraintLayoutParams
import com.velroren.android.ui.view.BaseButton
import com.velroren.android.ui.view.NatureWheelPickerView

@SuppressLint("ViewConstructor")
class LanguageSelectionView(
    context: Context,
    val onSelect: (LanguageRepository.Language) -> Unit,
) : ConstraintLayout(context) {

    val wheelPicker: NatureWheelPickerView
    val applyButton: BaseButton.TertiaryButton

    init {
        // 20dp, reused as the side margin for the title and the button and as the button's bottom
        // margin.
        val h_padding = AppUtils.dpToPx(20)

        // ===== TitleSubtitleView =====
        val view_title = TitleSubtitleView(context).apply {
            // Ids are required because the ConstraintSet below refers to children only by id.
            id = View.generateViewId()
            // Turns off framework save and restore for this child's state; the same holds for each
            // child below.
            isSaveEnabled = false

            titleText = LanguageStrings.getString("selectLanguage", "Select Language")
            subTitleText = LanguageStrings.getString(
                "chooseOrChange",
                "You can choose your preferred language now, or change it from setting later."
            )
        }
        addView(view_title, ConstraintLayoutParams.createMatchWidthWrapHeight())

        // ===== DualStripLayout =====
        val view_strip = DualStripLayout(context).apply {
            id = View.generateViewId()
            isSaveEnabled = false
            // Drawn at 20% opacity, so it stays faint under the picker.
            alpha = 0.2f
        }

        // ===== NatureWheelPickerView =====
        wheelPicker = NatureWheelPickerView(context).apply {
            id = View.generateViewId()
            isSaveEnabled = false
        }
        // The strip is as tall as one picker cell.
        addView(view_strip, ConstraintLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wheelPicker.cellHeight))
        // Added after the strip, so the picker draws on top of it.
        addView(wheelPicker, ConstraintLayoutParams.createMatchBoth())

        // ===== Button =====
        applyButton = BaseButton.TertiaryButton(context).apply {
            id = View.generateViewId()
            isSaveEnabled = false
            text = SharedStrings.getString("apply", "Apply")
        }
        addView(applyButton, ConstraintLayoutParams.createMatchWidthWrapHeight())

        // ===== APPLY CONSTRAINTS =====
        val constraintSet = ConstraintSet()
        // Cloning must follow every addView, since it copies the constraints of the children
        // present at this point.
        constraintSet.clone(this@LanguageSelectionView)

        // ===== TitleSubtitleView constraints =====
        constraintSet.connect(view_title.id, START, PARENT_ID, START, h_padding)
        constraintSet.connect(view_title.id, TOP, PARENT_ID, TOP, AppUtils.dpToPx(50))
        constraintSet.connect(view_title.id, END, PARENT_ID, END, h_padding)

        // ===== NatureWheelPickerView constraints =====
        constraintSet.connect(wheelPicker.id, START, PARENT_ID, START)
        // Held between the title's bottom and the button's top, the picker takes the space left
        // between them.
        constraintSet.connect(wheelPicker.id, TOP, view_title.id, BOTTOM)
        constraintSet.connect(wheelPicker.id, END, PARENT_ID, END)
        constraintSet.connect(wheelPicker.id, BOTTOM, applyButton.id, TOP)

        // ===== DualStripLayout constraints =====
        constraintSet.connect(view_strip.id, START, wheelPicker.id, START)
        constraintSet.connect(view_strip.id, TOP, wheelPicker.id, TOP)
        constraintSet.connect(view_strip.id, END, wheelPicker.id, END)
        constraintSet.connect(view_strip.id, BOTTOM, wheelPicker.id, BOTTOM)

        // ===== Button constraints =====
        constraintSet.connect(applyButton.id, START, PARENT_ID, START, h_padding)
        constraintSet.connect(applyButton.id, END, PARENT_ID, END, h_padding)
        // The button hangs from the bottom edge; its top is left free, so its wrap height sets its
        // size.
        constraintSet.connect(applyButton.id, BOTTOM, PARENT_ID, BOTTOM, h_padding)

        // Apply constraints
        constraintSet.applyTo(this@LanguageSelectionView)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
