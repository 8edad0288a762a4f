/*
 * Shows an address form built from grouped field models, with a save button container beneath it.
 * Init creates the form on first read and stacks it above the button. bindAddress turns each group
 * of AddressField models into one row of views and chains the editor actions of the text fields.
 * It also moves the default checkbox up to sit above the save button. Save calls onConfirmClick
 * only when AddressFormView.isValid accepts the form layout. editMode decides whether a retry
 * hides the content already on screen.
 */
package com.velroren.android.ui.screen.myAddresses.detail

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.iterator
import addressform.AddressFormView
import addressform.EditorActionListener
import app.coroutines.internal.AppUtils
import app.localization2.AddressStrings
import app.ui.EditTextHolder
import app.ui.ext.isRtl
import layoutparams.withMargins
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetail
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetail.AddressField
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetailScreenArgs
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressAreaField
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressCheckboxView
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressEditText
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressEnumChipField
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressMapField
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressPhoneEditText
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressSelectCountryField
import com.velroren.android.ui.view.ButtonContainerView
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.contentView
import com.velroren.android.ui.view.displayContent
import com.velroren.android.ui.view.showLoading
import com.velroren.nzcodebase.ui.LinearParams

/**
 * The constructor takes the screen's requirements and callbacks instead of the standard view
 * constructor arguments, so the ViewConstructor lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
class AddressDetailView(context: Context,
                        requirements: AddressDetailScreenArgs.Requirements,
                        onAreaFieldClick: (AddressField.AreaField) -> Unit,
                        onMapClick: (AddressField.MapField) -> Unit,
                        onCountryClick: (AddressField.CountryField) -> Unit,
                        onPhoneFieldClick: (AddressField.PhoneField) -> Unit,
                        onConfirmClick: () -> Unit,
                        override val retryAction: () -> Unit) : PageContainer.StatefulContainer.StatefulSimplePage(context) {

    /**
     * Holds the checkbox currently placed in the button container, so the next callback can remove
     * it before adding another.
     */
    private var checkboxView: AddressCheckboxView? = null

    /**
     * Creation waits until init first reads addressDetailFieldsView, by which point button has
     * been initialized.
     */
    private val fieldsViewLazy = lazy {
        AddressFormView(context,
                onAreaFieldClick,
                onMapClick,
                onCountryClick,
                onPhoneFieldClick
        ) { checkBoxView ->
            button.removeView(checkboxView)
            // Keeps the new checkbox so a later call can remove it from the button container.
            checkboxView = checkBoxView
            // The container's top padding shrinks to 4dp so the checkbox sits close to the content
            // above it.
            val topMargin = AppUtils.dpToPx(4)
            button.setPadding(button.paddingLeft, topMargin, button.paddingRight, button.paddingBottom)
            // Index 0 places the checkbox above the save button inside the container.
            button.addView(this.checkboxView, 0, LinearParams.matchWidthWrapHeight())
        }
    }

    /**
     * Every read returns the same lazily created form instance.
     */
    private val addressDetailFieldsView: AddressFormView get() = fieldsViewLazy.value

    private val button = ButtonContainerView(context).apply {
        setButtonTitle(AddressStrings.getString("save", "Save"))
        setOnButtonClickListener {
            // onConfirmClick is skipped while the form layout fails validation.
            if (AddressFormView.isValid(addressDetailFieldsView.layout)) {
                onConfirmClick()
            }
        }
    }

    /**
     * Starts true when editing an existing address, and false for a new one until showContent
     * runs.
     */
    private var editMode: Boolean = requirements is AddressDetailScreenArgs.Requirements.Edit

    init {
        actionBar.title = when (requirements) {
            is AddressDetailScreenArgs.Requirements.NewAddress -> AddressStrings.getString("newAddress", "New Address")
            is AddressDetailScreenArgs.Requirements.Edit -> AddressStrings.getString("editAddress", "Edit Address")
        }

        contentView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(addressDetailFieldsView, LinearParams.weightMatchWidth())
            addView(button, LinearParams.matchWidthWrapHeight())
        }
    }

    override fun showContent() {
        displayContent()
        // After the first display, later retries hide the current content.
        editMode = true
    }

    override fun onRetry() {
        // For a new address that has never shown content, loading appears without hiding what is
        // on screen.
        showLoading(hideCurrentContent = editMode)
    }

    fun bindAddress(uiAddress: AddressDetail) {
        with(addressDetailFieldsView) {
            var latestField: ViewGroup? = null
            uiAddress.fieldGroups.forEach { fieldGroup ->
                if (fieldGroup.isNotEmpty()) {
                    // A group gets a 10dp bottom margin (half of 20dp) by default, and 20dp if it
                    // contains a map field.
                    var bottomMargin = AppUtils.dpToPx(20) / 2
                    val fields = fieldGroup.mapNotNull { field ->
                        val view = when (field) {
                            is AddressField.AreaField -> AddressAreaField(context, field, onAreaFieldClick)
                            is AddressField.MapField -> AddressMapField(context, field, onMapClick)
                            is AddressField.CountryField -> AddressSelectCountryField(context, field, onCountryClick)
                            is AddressField.PhoneField -> AddressPhoneEditText(context, field, onPhoneFieldClick)
                            is AddressField.NormalField -> AddressEditText(context, field)
                            is AddressField.EnumChipField -> AddressEnumChipField(context, field)
                            is AddressField.CheckBoxField -> AddressCheckboxView(context, field)
                        }
                        // Link the previous text field's editor action to this field
                        if (view is EditTextHolder) {
                            (latestField as EditTextHolder?)?.editText?.setOnEditorActionListener(EditorActionListener(view))
                            // latestField moves only on text-holding views, so other views are
                            // skipped in the chain. For example, with NormalField, MapField,
                            // NormalField, the first field's editor action moves to the third.
                            latestField = view
                        }
                        if (field is AddressField.MapField) {
                            bottomMargin = AppUtils.dpToPx(20)
                        }
                        // The default checkbox goes to the form's onCheckboxClick instead of into
                        // the row.
                        if (field is AddressField.CheckBoxField && field.isTheDefaultField) {
                            this.onCheckboxClick(view as AddressCheckboxView)
                            // Returning null drops the checkbox from the row list, so an
                            // all-checkbox group yields an empty row.
                            return@mapNotNull null
                        }
                        view
                    }

                    // Each non-empty group becomes one horizontal LinearLayout whose fields share
                    // the width by weight.
                    layout.addView(LinearLayout(context).apply {
                        fields.forEach { field ->
                            val last = field is AddressPhoneEditText
                            if (last) {
                                // A phone field gets no margin of its own, so the row pads 20dp on
                                // the end side instead: right in left-to-right layouts, left in
                                // right-to-left ones.
                                setPadding(if (context.isRtl) AppUtils.dpToPx(20) else 0, 0, if (context.isRtl) 0 else AppUtils.dpToPx(20), 0)
                            }
                            // Every field except a phone field gets a 20dp right margin, whatever
                            // the layout direction.
                            addView(field, LinearParams.weightWrapHeight().withMargins(0, 0, if (last) 0 else AppUtils.dpToPx(20), 0))
                        }
                    }, LinearParams.matchWidthWrapHeight().withMargins(0, 0, 0, bottomMargin))
                }
            }

        }
    }

    fun clearTextWatchers() {
        with(addressDetailFieldsView.layout) {
            // Only the direct children of the form layout are checked.
            for (child in this) {
                when (child) {
                    is AddressPhoneEditText -> {
                        child.editText.removeTextChangedListener(child.textWatcher)
                        // Setting the reference to null after removal means the same watcher
                        // cannot be detached again later.
                        child.textWatcher = null
                    }
                    is AddressEditText -> {
                        child.editText.removeTextChangedListener(child.textWatcher)
                        child.textWatcher = null
                    }
                }
            }
        }
    }

}
