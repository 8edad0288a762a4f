/*
 * Shows a bottom sheet with one checkbox per item of a multi-select filter option and reports the
 * chosen values when the user saves. The init block builds a vertical layout: a scroll view of
 * checkboxes, then a save button below it. Each checkbox adds or removes its item's value in
 * selectedIds, which is seeded from the option's current values. The save button passes onChanged
 * a copy of the option holding those values and then dismisses the dialog.
 */
package com.velroren.android.ui.screen.productList.filterSort.filter.multiSelect

import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.view.BaseButton
import com.velroren.nzcodebase.ui.LinearParams
import app.ui.util.setScrollBehavior
import filter.FilterController
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.setAllMargins
import app.localization2.FilterAndSortStrings
import units.dpToPx
import app.ui.ThemedCheckBox

typealias OptionState = FilterController.OptionState.MultiSelectState

typealias OnChangedCallback = (OptionState) -> Unit

class MultiSelectDialog(
    context: Context,
    val option: OptionState,
    val onChanged: OnChangedCallback
) : BaseBottomSheetDialog(context) {

    private val padding = dpToPx(20)

    /**
     * The linked set keeps insertion order and drops duplicates. Pre-selected values go in first,
     * in item order, then later checks are appended, so the saved list follows that order.
     */
    val selectedIds = LinkedHashSet<Int>()

    private val scrollView: ScrollView

    init {
        val option = option.option

        setDialogTitle(option.title)

        val mainView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        scrollView = ScrollView(context).apply {
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPaddingRelative(padding, 0, padding, padding)
            }

            val preSelectedIds = this@MultiSelectDialog.option.currentValues
            option.items.forEach { item ->
                val checked = preSelectedIds.contains(item.value)
                val checkBox = ThemedCheckBox(this@MultiSelectDialog.context).apply {
                    text = item.title
                    // Listener is set before the initial state, so pre-selected items land in selectedIds
                    setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) selectedIds.add(item.value) else selectedIds.remove(item.value)
                    }
                    isChecked = checked
                }
                content.addView(checkBox, LinearParams.matchWidth())
            }
            addView(content, FrameLayoutParams.matchWidth())
        }
        mainView.addView(scrollView, LinearParams.weighted())

        val applyButton = BaseButton.SecondaryButton(this.context).apply {
            text = FilterAndSortStrings.getString("save", "Save")
            setOnClickListener {
                // toList takes a snapshot of the set at click time. copy keeps every other field
                // of the state unchanged.
                onChanged(this@MultiSelectDialog.option.copy(currentValues = selectedIds.toList()))
                dismiss()
            }
        }

        val applyParamsButton = LinearParams.matchWidth().apply {
            setAllMargins(padding)
        }

        mainView.addView(applyButton, applyParamsButton)

        setupView(mainView)

        // The lambda reports true once the checkbox list has scrolled away from its top.
        setScrollBehavior(this, -2) { scrollView.scrollY != 0 }
    }
}
