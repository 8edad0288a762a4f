/*
 * Builds one FilterAndSort result by layering filters over a fixed initial value, and rebuilds it
 * whenever filters, statuses or the sort change. rebuild merges the initial filters, then the
 * setFilters filters, then the filters derived from statuses, all keyed by filter key, so a later
 * layer replaces an earlier filter with the same key. The search always comes from the initial
 * value. Option states are read from the current result in getOptionState or built as defaults in
 * toOptionStates. Edited states come back through toFilters, which drops any state left at its
 * default. setOptionFilters must run before mergeOptions or toOptionStates for its replacement
 * options to be used.
 */
package filter

import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.FilterAndSortOptions
import com.velroren.nzcodebase.extenstions.deepEqualToIgnoreOrder

/**
 * initialFilterAndSort never changes: rebuild always starts from its filters and search, and
 * mergeOptions checks its filter keys.
 */
class FilterControllerImpl(private val initialFilterAndSort: FilterAndSort) : FilterController {

    /**
     * The value returned by getResult, replaced by rebuild and updateSort.
     */
    private var filterAndSort: FilterAndSort = initialFilterAndSort
    /**
     * Filters derived from the last setStatuses call; setFilters resets this to null, and
     * hasChanges is false while it is null or empty.
     */
    private var statusFilters: ArrayList<FilterAndSort.Filter>? = null
    private var filters: List<FilterAndSort.Filter>? = null
    /**
     * Replacement option definitions that mergeOptions looks up by key.
     */
    private var optionFilters: List<FilterAndSortOptions.Filter>? = null
    /**
     * Kept so that rebuild reuses the sort given to setSort or updateSort.
     */
    private var sort: FilterAndSort.Sort? = null
    private var onChangeListener: ((Boolean) -> Unit)? = null

    companion object {
        /**
         * A later entry with the same key overwrites an earlier one but keeps the earlier one's
         * position, since reassigning a key does not change LinkedHashMap insertion order.
         */
        private fun List<FilterAndSort.Filter>.indexByKey(): LinkedHashMap<String, FilterAndSort.Filter> {
            val map = LinkedHashMap<String, FilterAndSort.Filter>()
            forEach { map[it.key] = it }
            return map
        }

        // Only states that differ from the option's default become filters
        private fun List<FilterController.OptionState>.toFilters(): ArrayList<FilterAndSort.Filter> {
            val filters = ArrayList<FilterAndSort.Filter>()
            forEach { optionState ->
                when (optionState) {
                    is FilterController.OptionState.SingleSelectState -> {
                        // A chosen value becomes a one-item list.
                        optionState.currentValue?.let { currentValue ->
                            filters.add(
                                FilterAndSort.Filter.SingleSelect(
                                    optionState.option.key,
                                    optionState.option.operationType,
                                    listOf(currentValue)
                                )
                            )
                        }
                    }

                    is FilterController.OptionState.MultiSelectState -> {
                        if (optionState.currentValues.isNotEmpty()) {
                            filters.add(
                                FilterAndSort.Filter.MultiSelect(
                                    optionState.option.key,
                                    optionState.option.operationType,
                                    optionState.option.itemsOperation,
                                    optionState.currentValues
                                )
                            )
                        }
                    }

                    is FilterController.OptionState.RangeState -> {
                        // Example: with an option range of 0..100, a state of 0..50 differs in
                        // max, so Range(0, 50) is added, while a state of 0..100 adds nothing.
                        if (optionState.min != optionState.option.range.min || optionState.max != optionState.option.range.max) {
                            filters.add(
                                FilterAndSort.Filter.Range(
                                    optionState.option.key,
                                    optionState.option.operationType,
                                    FilterAndSort.Filter.Range.FilterRange(optionState.min, optionState.max)
                                )
                            )
                        }
                    }

                    is FilterController.OptionState.BooleanState -> {
                        if (optionState.value != optionState.option.defaultValue) {
                            filters.add(
                                FilterAndSort.Filter.Boolean(
                                    optionState.option.key,
                                    optionState.option.operationType,
                                    optionState.value
                                )
                            )
                        }
                    }

                    else -> {}
                }
            }
            // Unknown states fall to the else branch, so each state yields at most one filter.
            return filters
        }
    }

    /**
     * Clearing statusFilters means explicit filters drop earlier status edits, and hasChanges
     * stays false until setStatuses runs again.
     */
    override fun setFilters(filters: List<FilterAndSort.Filter>) {
        this.filters = filters
        this.statusFilters = null
        rebuild()
    }

    /**
     * Replaces every earlier status filter. Since default states are dropped here, a list of
     * all-default states leaves hasChanges false.
     */
    override fun setStatuses(statuses: List<FilterController.OptionState>) {
        this.statusFilters = statuses.toFilters()
        rebuild()
    }

    /**
     * Only stores the options: nothing is rebuilt and the listener is not called.
     */
    override fun setOptionFilters(filters: List<FilterAndSortOptions.Filter>) {
        optionFilters = filters
    }

    /**
     * Reads the current result, so the state reflects the initial, set and status filters as of
     * the latest rebuild or updateSort.
     */
    override fun getOptionState(option: FilterAndSortOptions.Filter): FilterController.OptionState {
        // The first filter with the option's key is used; a filter of another kind under that key
        // fails the safe casts below and is treated as absent.
        val value = filterAndSort.filters?.firstOrNull { it.key == option.key }
        return when (option) {
            is FilterAndSortOptions.Filter.SingleSelect -> FilterController.OptionState.SingleSelectState(
                option, (value as? FilterAndSort.Filter.SingleSelect)?.items?.firstOrNull()
            )

            is FilterAndSortOptions.Filter.MultiSelect -> FilterController.OptionState.MultiSelectState(
                option, (value as? FilterAndSort.Filter.MultiSelect)?.items ?: emptyList()
            )

            is FilterAndSortOptions.Filter.Range -> {
                // Without a matching Range filter, the state spans the option's full range, which
                // toFilters treats as unchanged.
                val currentRange = (value as? FilterAndSort.Filter.Range)?.range
                if (currentRange == null) {
                    FilterController.OptionState.RangeState(option, option.range.min, option.range.max)
                } else {
                    FilterController.OptionState.RangeState(option, currentRange.min, currentRange.max)
                }
            }

            is FilterAndSortOptions.Filter.Boolean -> {
                // A missing or mismatched filter falls back to the option's defaultValue.
                FilterController.OptionState.BooleanState(option, (value as? FilterAndSort.Filter.Boolean)?.value ?: option.defaultValue)
            }

            is FilterAndSortOptions.Filter.Unknown -> FilterController.OptionState.UnknownState(option)
        }
    }

    /**
     * Builds default states and ignores current selections; mergeOptions leaves out options whose
     * keys are already in the initial filters.
     */
    override fun toOptionStates(filters: List<FilterAndSortOptions.Filter>): ArrayList<FilterController.OptionState> {
        val list = ArrayList<FilterController.OptionState>()
        // Sorts are passed empty because only the merged filter list is read.
        val options = mergeOptions(FilterAndSortOptions(filters, emptyList())).filters
        options.forEach { option ->
            list.add(
                when (option) {
                    is FilterAndSortOptions.Filter.SingleSelect -> FilterController.OptionState.SingleSelectState(option, null)
                    is FilterAndSortOptions.Filter.MultiSelect -> FilterController.OptionState.MultiSelectState(option, emptyList())
                    is FilterAndSortOptions.Filter.Range -> FilterController.OptionState.RangeState(option, option.range.min, option.range.max)
                    is FilterAndSortOptions.Filter.Boolean -> FilterController.OptionState.BooleanState(option, option.defaultValue)
                    is FilterAndSortOptions.Filter.Unknown -> FilterController.OptionState.UnknownState(option)
                }
            )
        }
        return list
    }

    override fun setSort(sort: FilterAndSort.Sort) {
        this.sort = sort
        rebuild()
    }

    /**
     * Filters stay as they are and no listener is called, but the stored sort is kept for later
     * rebuilds.
     */
    override fun updateSort(sort: FilterAndSort.Sort) {
        this.sort = sort
        filterAndSort = FilterAndSort(filters = filterAndSort.filters, sort = sort, search = filterAndSort.search)
    }

    override fun mergeOptions(filters: FilterAndSortOptions): FilterAndSortOptions {
        val initialFilters = this.initialFilterAndSort.filters
        // With no initial filters, the input is returned as is, Unknown options included.
        return if (!initialFilters.isNullOrEmpty()) {
            val optionsByKey = this.optionFilters?.associateBy { it.key }
            // Example: with an initial filter keyed a and options a, b and an Unknown, option a is
            // dropped as already set and the Unknown is dropped. Option b is replaced by the
            // setOptionFilters entry keyed b if there is one.
            val mergedOptions = filters.filters.filterNot { option ->
                option is FilterAndSortOptions.Filter.Unknown || initialFilters.any { it.key == option.key }
            }.map { optionsByKey?.get(it.key) ?: it }
            FilterAndSortOptions(mergedOptions, filters.sorts)
        } else {
            // do not merge
            filters
        }
    }

    override fun isChangedFrom(statuses: List<FilterController.OptionState>): Boolean {
        val newFilters = statuses.toFilters()
        val oldFilters = this.statusFilters
        // Before any setStatuses call, oldFilters is null, so a change is reported for any
        // non-empty statuses list, even one of all-default states. Otherwise the two derived
        // filter lists are compared with deepEqualToIgnoreOrder.
        return !(oldFilters?.deepEqualToIgnoreOrder(newFilters) ?: statuses.isEmpty())
    }

    private fun rebuild() {
        // Precedence runs initial, then setFilters, then status filters, so for a shared key the
        // last layer wins.
        val filters = this.initialFilterAndSort.filters?.indexByKey() ?: LinkedHashMap()
        this.filters?.let { filters.putAll(it.indexByKey()) }
        this.statusFilters?.let { filters.putAll(it.indexByKey()) }

        filterAndSort = FilterAndSort(
            filters = filters.values.toList(),
            sort = this.sort,
            search = this.initialFilterAndSort.search
        )
        // The listener receives hasChanges after every rebuild, including after setFilters, where
        // the value is always false.
        this.onChangeListener?.invoke(hasChanges())
    }

    override fun getResult(): FilterAndSort {
        return this.filterAndSort
    }

    override fun setOnChangeListener(callback: (isChanged: Boolean) -> Unit) {
        this.onChangeListener = callback
    }

    /**
     * True only when the latest setStatuses call produced at least one filter.
     */
    override fun hasChanges(): Boolean {
        return statusFilters?.isNotEmpty() ?: false
    }
}
