/*
 * Declares how a filter-and-sort selection is held and edited, and the per-option state classes
 * used to edit it. OptionState pairs each option kind in FilterAndSortOptions with its current
 * value. Callers can move from option definitions to editable states, and from those states to a
 * FilterAndSort result. In FilterControllerImpl, edited states come in through setStatuses and are
 * folded into getResult. hasChanges and the change listener report whether any status filter is
 * active.
 */
package filter

import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.FilterAndSortOptions

/**
 * Keeps the current filter and sort selection, built from an initial value and the user's changes.
 */
interface FilterController {

    /**
     * Current value of a single filter option as shown to the user.
     */
    sealed class OptionState(open val option: FilterAndSortOptions.Filter) {
        /**
         * A null currentValue means nothing is chosen, and FilterControllerImpl then emits no
         * filter for this option.
         */
        data class SingleSelectState(override val option: FilterAndSortOptions.Filter.SingleSelect, val currentValue: Int?) : OptionState(option) {
            override fun toString(): String = "SingleSelect(option=$option, currentValue=$currentValue)"
        }

        /**
         * An empty currentValues list counts as no selection and yields no filter in
         * FilterControllerImpl.
         */
        data class MultiSelectState(override val option: FilterAndSortOptions.Filter.MultiSelect, val currentValues: List<Int>) : OptionState(option) {
            override fun toString(): String = "MultiSelect(option=$option, currentValues=$currentValues)"
        }

        /**
         * A min and max equal to the option's own range count as unchanged and produce no filter.
         */
        data class RangeState(override val option: FilterAndSortOptions.Filter.Range, val min: Int, val max: Int) : OptionState(option) {
            override fun toString(): String = "Range(option=$option, min=$min, max=$max)"
        }

        data class BooleanState(override val option: FilterAndSortOptions.Filter.Boolean, val value: Boolean) : OptionState(option) {
            override fun toString(): String = "Boolean(option=$option, value=$value)"
        }

        /**
         * Unknown options carry no value and never become a filter.
         */
        data class UnknownState(override val option: FilterAndSortOptions.Filter.Unknown) : OptionState(option) {
            override fun toString(): String = "Unknown(option=$option)"
        }
    }

    fun getOptionState(option: FilterAndSortOptions.Filter): OptionState

    fun setFilters(filters: List<FilterAndSort.Filter>)

    fun setOptionFilters(filters: List<FilterAndSortOptions.Filter>)

    fun setStatuses(statuses: List<OptionState>)

    fun setSort(sort: FilterAndSort.Sort)

    /**
     * In FilterControllerImpl, unlike setSort, this swaps only the sort of the current result,
     * with no rebuild and no listener call.
     */
    fun updateSort(sort: FilterAndSort.Sort)

    fun mergeOptions(filters: FilterAndSortOptions): FilterAndSortOptions

    fun toOptionStates(filters: List<FilterAndSortOptions.Filter>): ArrayList<OptionState>

    /**
     * In FilterControllerImpl this compares the filters derived from the given states with those
     * from the last setStatuses call.
     */
    fun isChangedFrom(statuses: List<OptionState>): Boolean

    fun getResult(): FilterAndSort

    fun setOnChangeListener(callback: (isChanged: Boolean) -> Unit)

    fun hasChanges(): Boolean
}
