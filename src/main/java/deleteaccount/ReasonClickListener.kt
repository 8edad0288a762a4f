/*
 * Handles a click on a delete-account reason cell. It reads the cell's current description and
 * passes it, together with the cell's item, to the reason view's listener.
 */
package deleteaccount

import android.view.View
import com.velroren.android.ui.screen.deleteAccount.reason.DeleteAccountReasonView
import com.velroren.android.ui.screen.deleteAccount.reason.sub.DeleteAccountCellView
import app.model.DeleteAccount

class ReasonClickListener(
    private val reasonView: DeleteAccountReasonView,
    private val item: DeleteAccount.Item,
    private val cellView: DeleteAccountCellView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val description = cellView.description

        reasonView.reasonSelectedListener(item, description)
    }

}
