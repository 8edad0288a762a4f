/*
 * Shows the sort choices in a bottom sheet. createContentView builds a SortOptionsView whose
 * callbacks close the dialog, apply a sort through filterManager and dismiss, or ask the view
 * model to load options again. Each time the view model emits options, the radio list is rebuilt
 * and the sort matching the current result by key and value is checked. onCreateDialog ties the
 * bottom sheet's behaviour to the scroll position of the content.
 */
package com.velroren.android.ui.screen.productList.filterSort.sort

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import androidx.core.view.children
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.FilterAndSortOptions
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.productList.filterSort.BaseFilterSortDialog
import com.velroren.nzcodebase.ui.LinearParams
import app.ui2.applyMargins
import app.sort.SortOptionsView
import app.ui.ThemedRadioButton

class SortDialog : BaseFilterSortDialog<SortOptionsView>() {
    val source = Source.SortDialog

    override fun createContentView(inflater: LayoutInflater): SortOptionsView {

        return SortOptionsView(
            context = requireContext(),
            closeAction = {
                dismiss()
            },
            onSortSelected = { sort: FilterAndSort.Sort ->
                filterManager.setSort(sort)
                dismiss()
            },
            retryAction = {
                viewModel.requestFilterSort()
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.filterSortOptions.observe(viewLifecycleOwner) { sortOptions: FilterAndSortOptions ->
            contentView?.apply {
                // A null sort matches nothing, so the fallback after the loop decides which button
                // is checked.
                val selectedSort =
                    filterManager.getResult().sort

                // Each emission replaces the buttons rather than adding to those from an earlier
                // one.
                radioGroup.removeAllViews()

                sortOptions.sorts.forEach { sort ->
                    val isSelected = selectedSort != null &&
                        sort.key == selectedSort.key && sort.value == selectedSort.value

                    radioGroup.addView(
                        ThemedRadioButton(context).apply {
                            // Generated ids only let the RadioGroup track the checked button. The
                            // sort behind a button is carried by the click listener's captured
                            // values, not by its id.
                            id = View.generateViewId()
                            text = sort.title
                            isChecked = isSelected
                            setOnClickListener {
                                // isSelected is fixed when the list is built. Clicking the current
                                // sort keeps it checked without calling setSort or dismissing.
                                if (isSelected) {
                                    isChecked = true
                                } else {
                                    // This invokes the onSortSelected callback given in
                                    // createContentView, which sets the sort on filterManager and
                                    // dismisses.
                                    onSortSelected(FilterAndSort.Sort(sort.key, sort.value))
                                }
                            }
                        },
                        LinearParams.matchWidth().apply {
                            applyMargins(padding, 0, padding, 0)
                        }
                    )
                }

                // When no sort matched, the first button is checked only on screen and
                // filterManager is not changed. For example, with sorts [A, B] and no current
                // sort, A appears checked.
                if (radioGroup.checkedRadioButtonId == View.NO_ID && radioGroup.childCount > 0) {
                    (radioGroup.children.first() as RadioButton).isChecked = true
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Throws unless the base dialog is a BottomSheetDialog; the cast smart-casts it for
            // setupBottomSheet.
            it as BottomSheetDialog

            setupBottomSheet(it) {
                // The lambda gives true if the content view or its scroll view is null, otherwise
                // true only when scrollY is not 0. For example, scrollY 0 gives false and scrollY
                // 40 gives true.
                contentView?.scrollView?.run { scrollY == 0 }?.not() ?: true
            }
        }
    }
}
