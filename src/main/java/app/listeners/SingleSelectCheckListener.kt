/*
 * Enables the dialog's apply button as soon as any radio button in the group changes, whatever
 * checkedId is.
 */
package app.listeners

import android.widget.RadioGroup
import com.velroren.android.ui.screen.productList.filterSort.filter.singleSelect.SingleSelectDialog

class SingleSelectCheckListener(private val dialog: SingleSelectDialog): RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        dialog.applyButton.isEnabled = true
    }
}
