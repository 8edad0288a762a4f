/*
 * Shows a bottom sheet with a radio group for a single-select filter option, plus an apply button.
 * Each radio button's view id is its item's value, so the group's checked id is the selected value
 * itself. The apply button starts enabled only if a value is already set, and any later check
 * change enables it. On click it passes onChanged a copy of the state with currentValue set to the
 * checked id, then dismisses.
 */
package com.velroren.android.ui.screen.productList.filterSort.filter.singleSelect

import android.content.Context
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.view.BaseButton
import com.velroren.nzcodebase.ui.LinearParams
import app.ui.util.setScrollBehavior
import filter.FilterController
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.setAllMargins
import app.localization2.SharedStrings
import units.dpToPx
import app.ui.ThemedRadioButton

typealias OptionState = FilterController.OptionState.SingleSelectState

private typealias OnChangedCallback = (OptionState?) -> Unit

class SingleSelectDialog(
    context: Context,
    private val option: OptionState,
    private val onChanged: OnChangedCallback
) : BaseBottomSheetDialog(context) {

    private val padding = dpToPx(20)

    private val radioGroup: RadioGroup
    private val scrollView: ScrollView
    /**
     * This is lateinit because the radio group's listener refers to it, and that listener is
     * created before the button is assigned.
     */
    lateinit var applyButton: BaseButton.SecondaryButton

    init {
        val option = option.option

        setDialogTitle(option.title)

        val mainView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        val scrollContainer = ScrollView(context)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPaddingRelative(padding, 0, padding, padding)
        }

        val preSelectedId = this.option.currentValue
        radioGroup = RadioGroup(this.context).apply {
            option.items.forEach {
                // With a null currentValue nothing starts checked. With currentValue 7, only the
                // item whose value is 7 is checked.
                val checked = preSelectedId != null && it.value == preSelectedId
                addView(
                    ThemedRadioButton(this@SingleSelectDialog.context).apply {
                        // View ids within the group must be distinct, so two items with the same
                        // value would map to the same id.
                        id = it.value
                        text = it.title
                        // This is set before the button is added to the group and before the group
                        // listener exists. RadioGroup takes up the checked child when it is added,
                        // and the preselection does not trigger the enable listener.
                        isChecked = checked
                    },
                    LinearParams.matchWidth()
                )
            }
            setOnCheckedChangeListener { _, _ -> applyButton.isEnabled = true }
        }
        content.addView(radioGroup, LinearParams.matchWidth())
        scrollContainer.addView(content, FrameLayoutParams.matchWidth())
        scrollView = scrollContainer
        mainView.addView(scrollView, LinearParams.weighted())

        applyButton = BaseButton.SecondaryButton(this.context).apply {
            text = SharedStrings.getString("apply", "Apply")
            // If currentValue matches no item, the button is enabled while nothing is checked. In
            // that case checkedRadioButtonId returns View.NO_ID (-1).
            isEnabled = this@SingleSelectDialog.option.currentValue != null
            setOnClickListener {
                onChanged(this@SingleSelectDialog.option.copy(currentValue = radioGroup.checkedRadioButtonId))
                dismiss()
            }
        }

        val applyParamsButton = LinearParams.matchWidth().apply {
            setAllMargins(padding)
        }

        mainView.addView(applyButton, applyParamsButton)

        setupView(mainView)

        // The lambda reports true once the radio list has scrolled away from its top.
        setScrollBehavior(this, -2) { scrollView.scrollY != 0 }
    }
}
