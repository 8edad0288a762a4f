package click

import android.content.Context
import android.view.View
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/**
 * A wrapping flex row whose items each carry their own click action.
 */
open class ClickableFlexLayout(context: Context) : FlexboxLayout(context) {

    init {
        flexWrap = FlexWrap.WRAP
    }

    fun addItem(view: View, params: LayoutParams, onClick: () -> Unit) {
        view.setOnClickListener { onClick() }
        addView(view, params)
    }
}
