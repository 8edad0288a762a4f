/*
 * Builds a bottom-sheet filter page inside a scroll view. bindFilters fills the page with one cell
 * per supported option state, puts dividers between cells and adds an Apply button at the end.
 * Single- and multi-select cells open a selection dialog when clicked, and the dialog writes its
 * result back into that cell. A new dialog opens only while activeDialog is null, and activeDialog
 * is cleared when the dialog is dismissed or the view is detached. Apply reads the status of every
 * cell and passes the list to onFiltersChanged. The title carries a reset label that is clickable
 * only when bindFilters passes resetEnable as true.
 */
package com.velroren.android.ui.screen.productList.filterSort.filter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import app.ui2.LinearLayouts
import androidx.core.view.children
import app.ui.filter.FilterOptionView
import app.ui.filter.FilterOptionView.BooleanFilterView
import app.ui.filter.FilterOptionView.MultiSelectFilterView
import app.ui.filter.FilterOptionView.RangeFilterView
import app.ui.filter.FilterOptionView.SingleSelectFilterView
import filter.FilterController
import com.velroren.android.entity.model.FilterAndSortOptions
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.screen.productList.filterSort.filter.multiSelect.MultiSelectDialog
import com.velroren.android.ui.screen.productList.filterSort.filter.singleSelect.SingleSelectDialog
import com.velroren.android.ui.view.BaseButton
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import com.velroren.nzcodebase.ui.FrameLayoutParams.FrameParamsFactory
import app.ui2.applyMargins
import app.ui2.setAllMargins
import app.localization2.AppColors
import app.localization2.FilterAndSortStrings
import app.coroutines.internal.AppUtils
import app.ui.AttributedStringBuilder
import app.ui.DividerView

/**
 * The constructor takes callbacks, so it is not the standard view constructor that lint expects.
 */
@SuppressLint("ViewConstructor")
class FilterView(
    context: Context,
    private val onFiltersChanged: (List<FilterController.OptionState>) -> Unit,
    private val onResetClick: () -> Unit,
    onClose: () -> Unit,
    override val retryAction: () -> Unit,
) : PageContainer.StatefulContainer.StatefulActionPage(
    context = context, onDismissClickListener = onClose
) {

    /**
     * Holds the cells, the dividers and the Apply button, in that order. Every bindFilters call
     * empties and refills it, and readFilterAndSort reads from it.
     */
    val optionsContainer: LinearLayout
    /**
     * 20 dp converted to pixels. Used as the side margins of each divider and as the margin on all
     * sides of the Apply button.
     */
    private val padding = AppUtils.dpToPx(20)
    val scrollView: ScrollView
    /**
     * Null means that a cell click may open a new dialog. Each dialog's dismiss listener resets it
     * to null.
     */
    private var activeDialog: BaseBottomSheetDialog? = null

    /** The open selection dialog, under the name that app.orderdetail.FragmentDismissListener clears. */
    var filterDialog: BaseBottomSheetDialog?
        get() = activeDialog
        set(value) {
            activeDialog = value
        }

    init {
        // A plain uppercased title, shown until bindFilters calls setResetEnable and replaces it
        // with the title that carries the reset label.
        actionBar.setTitle(
            FilterAndSortStrings.getString("filter", "Filter")
                .uppercase()
        )

        val view = ScrollView(context)
        optionsContainer = LinearLayouts.create(context, LinearLayout.VERTICAL)
        // Wrap height lets the list grow past the page height, and the scroll view then scrolls
        // it.
        view.addView(optionsContainer, FrameParamsFactory.createWrapHeight())
        scrollView = view

        setContentView(scrollView)
    }

    private fun setResetEnable(enable: Boolean) {
        // The title reads as the filter text, four spaces, then the reset text, and only the reset
        // text has a style or a click.
        val titleWithReset = AttributedStringBuilder()
        titleWithReset.append(FilterAndSortStrings.getString("filter", "Filter"), null)
        titleWithReset.append("    ", null)
        // The reset label is only clickable while there is something to reset
        titleWithReset.append(
            FilterAndSortStrings.getString("reset", "Reset"),
            if (enable) {
                // Enabled state: amber text whose click resets the filters.
                AttributedStringBuilder.Attribute(
                    Typography.M16,
                    AppColors.TabColors.TAB_AMBER,
                    click = AttributedStringBuilder.Click(false) {
                        onResetClick.invoke()
                        // The label stays muted until a later bindFilters call passes resetEnable
                        // as true.
                        setResetEnable(false)
                    }
                )
            } else {
                // Disabled state: muted text with no click handler.
                AttributedStringBuilder.Attribute(Typography.M16, AppColors.TabColors.TAB_MUTED)
            }
        )
        actionBar.setTitle(titleWithReset)
    }

    override fun onDetachedFromWindow() {
        // Dismisses any open dialog so that it does not outlive the page, and drops the reference.
        activeDialog?.dismiss()
        activeDialog = null
        super.onDetachedFromWindow()
    }

    /**
     * Rebuilds the whole list from state. The old cells are discarded, so choices made in cells
     * but not yet applied are replaced by the given state.
     */
    fun bindFilters(state: List<FilterController.OptionState>, resetEnable: Boolean) {

        setResetEnable(resetEnable)

        optionsContainer.apply {
            removeAllViews()

            // The option type picks the cell. When the result is null, that state gets neither a
            // cell nor a divider.
            state.forEachIndexed { index, options ->
                val optionView = when (options.option) {
                    is FilterAndSortOptions.Filter.SingleSelect -> {
                        SingleSelectFilterView(this@FilterView.context).apply {
                            setOnClickListener {
                                (readStatus() as? FilterController.OptionState.SingleSelectState)?.let { stateValue ->
                                    if (activeDialog == null) {
                                        activeDialog = SingleSelectDialog(
                                            this@FilterView.context, stateValue
                                        ) {
                                            // A null result from the dialog leaves the cell's
                                            // status unchanged.
                                            it?.let { state -> bindStatus(state) }
                                        }.apply {
                                            setOnDismissListener { activeDialog = null }
                                        }
                                        activeDialog?.show()
                                    }
                                }
                            }
                        }
                    }

                    is FilterAndSortOptions.Filter.MultiSelect -> {
                        MultiSelectFilterView(this@FilterView.context).apply {
                            setOnClickListener {
                                // Same flow as the single-select cell, except that every result is
                                // written back, with no null check.
                                if (readStatus() is FilterController.OptionState.MultiSelectState) {
                                    val stateValue = readStatus() as FilterController.OptionState.MultiSelectState
                                    if (activeDialog == null) {
                                        activeDialog = MultiSelectDialog(
                                            this@FilterView.context,
                                            stateValue,
                                        ) { updated ->
                                            bindStatus(updated)
                                        }.apply {
                                            setOnDismissListener { activeDialog = null }
                                        }
                                        activeDialog?.show()
                                    }
                                }
                            }
                        }
                    }

                    is FilterAndSortOptions.Filter.Range -> {
                        // A cell appears only for a RangeState whose min is less than its max. For
                        // example, min 10 and max 10 give no cell.
                        RangeFilterView(this@FilterView.context).takeIf {
                            (options as? FilterController.OptionState.RangeState)?.option?.range?.let { it.min < it.max } ?: false
                        }
                    }

                    is FilterAndSortOptions.Filter.Boolean -> BooleanFilterView(this@FilterView.context)
                    is FilterAndSortOptions.Filter.Unknown -> null
                }
                optionView?.let {
                    // The cell is bound to its state before it is added, so it shows the current
                    // values from the start.
                    it.bindStatus(options)
                    addView(it, LinearParams.matchWidthWrapHeight())

                    // The index counts every state, including skipped ones. If the last state gets
                    // no cell, the last visible cell still gets a divider below it.
                    if (index < state.size - 1) {
                        addView(DividerView(this@FilterView.context), LinearParams.matchWidthDpHeight().apply {
                            applyMargins(
                                padding, 0, padding, 0
                            )
                        })
                    }
                }
            }

            // Added even when state is empty, so the page always ends with Apply.
            addView(
                BaseButton.SecondaryButton(this@FilterView.context).apply {
                    setText(FilterAndSortStrings.getString("apply", "Apply"))
                    setOnClickListener { readFilterAndSort() }
                },
                LinearParams.matchWidthWrapHeight().apply {
                    setAllMargins(padding)
                })
        }
    }

    private fun readFilterAndSort() {
        // The safe cast skips the dividers and the button. The order of the statuses follows the
        // order of the cells on screen.
        onFiltersChanged(optionsContainer.children.mapNotNull { (it as? FilterOptionView)?.readStatus() }
            .toList())
    }

    companion object {
        /** A click on the enabled reset label: onResetClick, then the label muted. */
        fun resetFilters(view: FilterView) {
            // Does the same as a click on the enabled reset label.
            view.onResetClick.invoke()
            view.setResetEnable(false)
        }

        /** A click on a single-select cell: opens its dialog, unless one is open already. */
        internal fun onOptionSelected(view: SingleSelectFilterView, filterView: FilterView) {
            // Returns without opening anything when the cell's status is not a SingleSelectState.
            val stateValue = view.readStatus() as? FilterController.OptionState.SingleSelectState ?: return
            if (filterView.activeDialog == null) {
                filterView.activeDialog = SingleSelectDialog(filterView.context, stateValue) {
                    // The result goes into the cell passed in, and a null result is ignored.
                    it?.let { state -> view.bindStatus(state) }
                }.apply {
                    setOnDismissListener { filterView.activeDialog = null }
                }
                filterView.activeDialog?.show()
            }
        }

        /** A click on a multi-select cell: opens its dialog, unless one is open already. */
        internal fun onFilterOptionClick(view: MultiSelectFilterView, filterView: FilterView) {
            // Returns without opening anything when the cell's status is not a MultiSelectState.
            val stateValue = view.readStatus() as? FilterController.OptionState.MultiSelectState ?: return
            if (filterView.activeDialog == null) {
                filterView.activeDialog = MultiSelectDialog(filterView.context, stateValue) { updated ->
                    view.bindStatus(updated)
                }.apply {
                    setOnDismissListener { filterView.activeDialog = null }
                }
                filterView.activeDialog?.show()
            }
        }
    }
}
