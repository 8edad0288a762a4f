/*
 * Shows a bottom sheet with one coupon field and an Apply button. Both the keyboard's done action
 * and the button call submitCoupon, which checks the text and, if it passes, hands it to the
 * callback and closes the sheet. A null initial coupon starts the field empty.
 */
package com.velroren.android.ui.screen.checkout.coupon

import android.content.Context
import android.widget.LinearLayout
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.view.BaseButton
import com.velroren.nzcodebase.ui.LinearParams
import app.ui.EditTextHolder
import app.ui2.applyMargins
import app.localization2.OrderStrings
import units.dpToPx
import app.ui.util.FieldRule

class CouponDialog(context: Context,
                   private val onCouponApplied: (String) -> Unit,
                   initialCoupon: String?)
    : BaseBottomSheetDialog(context) {

    companion object {
        const val VERSION = 0
    }

    /**
     * Declared before the init block because Kotlin runs initializers in order and init adds this
     * field to the layout; moving it below would hand addView a field that is still null.
     */
    private val couponInput = EditTextHolder.InputField(this.context, true).apply {

        setText(initialCoupon ?: "", true)
        hint = OrderStrings.getString("coupon", "Coupon")
        setValidationType(FieldRule.RequiredRule(FieldRule.Constraint.MinimumConstraint(1)))
        setup()
        setOnDoneListener {
            submitCoupon()
        }
    }

    init {
        setDialogTitle(OrderStrings.getString("coupon", "Coupon"))
        setupView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPaddingRelative(20.dpToPx(), 0, 20.dpToPx(), 20.dpToPx())
            addView(couponInput, LinearParams.linearMatchWidth())
            addView(BaseButton.SecondaryButton(this@CouponDialog.context).apply {
                setText(OrderStrings.getString("apply", "Apply"))
                setOnClickListener { submitCoupon() }
            }, LinearParams.linearMatchWidth().apply {
                applyMargins(0, 20.dpToPx(), 0, 0)
            })
        })
    }

    fun submitCoupon() {

        if (!couponInput.isValid())
            return

        val value = couponInput.text
        // Rejects whitespace-only text such as "  "; any other text is passed on untrimmed, so "
        // ABC " reaches the callback with its spaces.
        if (value.isBlank()) {
            couponInput.setError(OrderStrings.getString("blankCouponError", "Coupon can not be blank"))
            return
        }

        onCouponApplied(value)
        dismiss()
    }
}
