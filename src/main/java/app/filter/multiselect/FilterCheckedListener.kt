/*
 * Keeps the dialog's selected-id collection in step with one checkbox: checking adds this title
 * value's value and unchecking removes it.
 */
package app.filter.multiselect

import android.widget.CompoundButton
import com.velroren.android.entity.model.FilterAndSortOptions
import com.velroren.android.ui.screen.productList.filterSort.filter.multiSelect.MultiSelectDialog

class FilterCheckedListener(
    val dialog: MultiSelectDialog,
    val titleValue: FilterAndSortOptions.Filter.TitleValue,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The collection is read from the dialog on each toggle, so changes land in whatever it
        // holds at that moment.
        val selectedIds = dialog.selectedIds
        if (isChecked) {
            selectedIds.add(titleValue.value)
        } else {
            selectedIds.remove(titleValue.value)
        }
    }

}
