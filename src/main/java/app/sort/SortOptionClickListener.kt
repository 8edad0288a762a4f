/*
 * Handles a tap on a sort option. When isDefaultSelected is true, the tap only runs the view's
 * closeAction. Otherwise it reports the option's key and value.
 */
package app.sort

import android.view.View
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.FilterAndSortOptions
import app.ui.ThemedRadioButton

class SortOptionClickListener(private val isDefaultSelected: Boolean, val view: SortOptionsView,
        val radioButton: ThemedRadioButton, val sortOption: FilterAndSortOptions.Sort) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (isDefaultSelected) {
            view.closeAction()
        } else {
            // Posting on the radio button makes onSortSelected run 300 ms later on the main thread
            // rather than inside the click.
            radioButton.postDelayed({ view.onSortSelected(FilterAndSort.Sort(sortOption.key, sortOption.value)) }, 300)
        }
    }
}
