/*
 * Binds a checkbox field to a themed checkbox with a 36dp minimum height. User toggles are passed
 * to the field, and the field's change callback pushes its hidden flag and checked state back into
 * the view.
 */
package com.velroren.android.ui.screen.myAddresses.detail.fields

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetail
import com.velroren.nzcodebase.ui.FrameLayoutParams
import units.dp
import app.ui.ThemedCheckBox

@SuppressLint("ViewConstructor")
class AddressCheckboxView(
    context: Context,
    internal val field: AddressDetail.AddressField.CheckBoxField,
) : FrameLayout(context) {

    private val checkBox = ThemedCheckBox(context).apply {
        text = field.title
        // Every change in checked state is reported to the field through onValueChanged.
        setOnCheckedChangeListener { buttonView, isChecked -> field.onValueChanged(isChecked) }
    }

    init {
        minimumHeight = 36.dp
        addView(
            checkBox, FrameLayoutParams.matchWidthWrapHeight()
        )
        field.onChangeCallback = {
            visibility = if (field.hidden) GONE else VISIBLE
            checkBox.isChecked = field.isChecked
        }

        // The callback is not invoked here, so the same two assignments run once directly to show
        // the starting state.
        visibility = if (field.hidden) GONE else VISIBLE
        checkBox.isChecked = field.isChecked
    }
}
