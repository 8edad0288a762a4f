/*
 * Shows the filter sheet, which fills FilterView from the loaded options merged with the filter
 * manager's state. Applying saves the chosen statuses to the manager. Reset only rebinds the
 * option views, close dismisses the sheet, and retry reloads the options.
 */
package com.velroren.android.ui.screen.productList.filterSort.filter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.children
import app.ui.filter.FilterOptionView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.productList.filterSort.BaseFilterSortDialog

class FilterDialog : BaseFilterSortDialog<FilterView>() {

    private val source: Source = Source.FilterDialog

    override fun createContentView(inflater: LayoutInflater) = FilterView(
        context = requireContext(),
        onFiltersChanged = { newStatuses ->
            if (filterManager.isChangedFrom(newStatuses)) {
                // The statuses are stored only when they differ from the manager's current ones.
                // The dialog is dismissed in either case.
                filterManager.setStatuses(newStatuses)
            }
            dismiss()
        },
        onResetClick = {
            viewModel.filterSortOptions.value?.filters?.let { option ->
                val statuses = filterManager.toOptionStates(option)
                contentView?.optionsContainer?.children?.filterIsInstance<FilterOptionView>()
                    ?.let { optionViews ->
                        statuses.forEach { status ->
                            val optionView = optionViews.firstOrNull {
                                // Reset matches each status to an option view by option key. A
                                // view with no matching key, or whose readStatus returns null,
                                // keeps what it shows, and nothing is saved.
                                it.readStatus()?.option?.key == status.option.key
                            }
                            optionView?.bindStatus(status)
                        }
                    }
            }
        },
        onClose = {
            dismiss()
        },
        retryAction = {
            viewModel.requestFilterSort()
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.filterSortOptions.observe(viewLifecycleOwner) { options ->
            contentView?.let {
                val isChanged = filterManager.hasChanges()
                val statuses = filterManager.mergeOptions(options).filters.map { option ->
                    filterManager.getOptionState(option)
                }
                it.bindFilters(statuses, isChanged)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // true while the content is scrolled away from the top
            setupBottomSheet(this as BottomSheetDialog) {
                // If either contentView or scrollView is null, this returns true, the same as
                // being scrolled away from the top.
                !(contentView?.scrollView?.let { it.scrollY == 0 } ?: false)
            }
        }
    }
}
