package app.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import app.coroutines.internal.AppUtils
import app.imageloader.ImageLoader
import app.localization2.AppColors
import app.ui.NatureTextView
import app.ui.RoundedImageView
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import app.ui2.MarginUtils
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import drawable.DrawableBuilder
import styling.typography

/**
 * One payment method as a selectable row: logo, name, and the reason when it is disabled. A tap
 * on an enabled method reports it to onPaymentMethodClickListener.
 */
@SuppressLint("ViewConstructor")
class PaymentMethodView(
    context: Context,
    val onPaymentMethodClickListener: (PaymentMethod) -> Unit,
) : LinearLayout(context) {

    private val iconView: RoundedImageView
    private val titleView: NatureTextView
    private val disabledView: NatureTextView

    init {
        val sidePadding = AppUtils.dpToPx(20)
        val iconSize = AppUtils.dpToPx(32)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = AppUtils.dpToPx(56)
        setPaddingRelative(sidePadding / 2, 0, sidePadding / 2, 0)

        iconView = RoundedImageView(context, AppUtils.dpToPx(4).toFloat())
        addView(iconView, LinearParams(iconSize, iconSize))

        titleView = NatureTextView(context).apply {
            typography = Typography.M14
            setSingleLineEllipsis()
        }
        addView(titleView, LinearParams.LinearParamsFactory.weightWrapHeight().also {
            MarginUtils.setMargins(it, sidePadding / 2, 0, 0, 0)
        })

        disabledView = NatureTextView(context).apply {
            typography = Typography.R12
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        }
        addView(disabledView, LinearParams.LinearParamsFactory.wrapContent().also {
            MarginUtils.setMargins(it, sidePadding / 2, 0, 0, 0)
        })
        isSelected = false
    }

    fun bind(paymentMethod: PaymentMethod, selected: Boolean) {
        titleView.text = paymentMethod.name
        ImageLoader(context).apply { url = paymentMethod.image.url }.load(iconView)
        disabledView.text = paymentMethod.disabledText ?: ""
        disabledView.visibility = if (paymentMethod.isDisabled && paymentMethod.disabledText != null) VISIBLE else GONE
        isEnabled = !paymentMethod.isDisabled
        alpha = if (paymentMethod.isDisabled) 0.5f else 1f
        isSelected = selected && paymentMethod.isSelected
        setOnClickListener {
            if (!paymentMethod.isDisabled) onPaymentMethodClickListener(paymentMethod)
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Same border as the other selectable rows: 2dp teal when selected, 1dp gray otherwise.
        background = DrawableBuilder(context).apply {
            strokeWidth = AppUtils.dpToPx(if (selected) 2 else 1)
            strokeColor = if (selected) AppColors.InputColors.DEEP_TEAL_FILL else AppColors.InputColors.LIGHT_GRAY_FILL
            cornerRadius = AppUtils.dpToPx(8)
        }.build()
    }
}
