/*
 * Shows a centred vertical column with an image, a title, a description and an action button. The
 * image, title and description start hidden, and the button starts visible with the try-again
 * text. bind shows each part only when its argument is non-null. setNetworkError, setApiError and
 * setEmptyWhenShouldNotHappen fill the title from SharedStrings, set the button to the try-again
 * text and pass on the given action. The other bind overloads and the companion functions all
 * forward to the main bind.
 */
package com.velroren.android.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import color.ColorValue
import com.velroren.nzcodebase.ui.LinearParams
import app.ui.ext.setTextColorValue
import app.ui2.setMargins
import app.localization2.AppColors
import app.localization2.SharedStrings
import styling.ViewStyler
import app.coroutines.internal.AppUtils
import app.ui.AppTextView
import java.io.File

class StateMessageView(context: Context) : LinearLayout(context) {
    /**
     * Public so callers can restyle the button directly, as setButtonBackground also does.
     */
    val actionButton: BaseButton.SecondaryButton
    private val titleView: AppTextView

    private val descriptionView: AppTextView
    private val imageView: ImageView

    /**
     * Property initializers and init blocks run in declaration order, so this is already set when
     * the init block below reads it. It is 20dp, used for side padding and for the gap under each
     * part.
     */
    private val padding: Int = AppUtils.dpToPx(20)

    fun bind(
        image: File?,
        text: String?,
        description: String?,
        buttonText: String?,
        action: (() -> Unit)?,
    ) {
        // A null image only hides the view. The last loaded image stays in it.
        imageView.run {
            isVisible = null != image
            image?.let { ViewStyler.loadImage(this, it) }
        }

        titleView.run {
            isVisible = null != text
            text?.let { setText(it) }
        }

        descriptionView.run {
            isVisible = null != description
            description?.let { setText(it) }
        }

        // When buttonText is null the button is hidden but keeps its old click listener. When
        // buttonText is set and action is null, the new listener does nothing.
        actionButton.run {
            isVisible = null != buttonText

            buttonText?.let {
                setText(it)
                setOnClickListener { action?.invoke() }
            }
        }
    }

    /** [bind] under the names the select-item page uses; no icon is shown on the action. */
    fun bind(
        image: File?,
        title: String?,
        message: String?,
        actionText: String?,
        actionIcon: String?,
    ) = bind(image, title, message, actionText, null as (() -> Unit)?)

    /** [bind] without a description. */
    fun bindDefault(
        image: File? = null,
        text: String? = null,
        buttonText: String? = null,
        action: (() -> Unit)? = null,
    ) = bind(image, text, null, buttonText, action)

    /**
     * Image and description are passed as null, so both are hidden.
     */
    fun setNetworkError(action: (() -> Unit)?) {
        bind(null, SharedStrings.errorMessage, null, SharedStrings.tryAgain, action)
    }

    fun setEmptyWhenShouldNotHappen(action: (() -> Unit)?) {
        bind(null, SharedStrings.getString("emptyResponse", "Oops! No item found!"), null, SharedStrings.tryAgain, action)
    }

    fun setApiError(action: (() -> Unit)?) {
        bind(null, SharedStrings.getString("serverError", "Server Error"), null, SharedStrings.tryAgain, action)
    }

    /**
     * Only the title changes colour. The description keeps its TAB_ACTIVE colour.
     */
    fun setTextColor(color: ColorValue) {
        titleView.setTextColorValue(color)
    }

    fun setButtonBackground(drawable: Drawable) {
        actionButton.background = drawable
    }

    init {
        // Created before the column is set up, but added after the title. The addView order gives
        // image, title, description, then button.
        descriptionView =
            AppTextView(context).apply {
                setPaddingRelative(padding, 0, padding, 0)
                setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
                // Adds 2dp between lines while keeping the normal line-height multiplier of 1.
                setLineSpacing(AppUtils.dpToPx(2).toFloat(), 1f)
                isGone = true
                textAlignment = TEXT_ALIGNMENT_CENTER
            }

        orientation = VERTICAL
        gravity = Gravity.CENTER
        setPaddingRelative(padding, 0, padding, 0)

        imageView =
            ImageView(context).apply {
                // FIT_XY stretches the image to the fixed 70dp square without keeping its aspect
                // ratio.
                scaleType = ImageView.ScaleType.FIT_XY
                isGone = true
            }

        addView(
            imageView,
            LinearParams(
                AppUtils.dpToPx(70),
                AppUtils.dpToPx(70),
            ).apply {
                setMargins(bottom = padding)
            },
        )

        titleView =
            AppTextView(context).apply {
                setPaddingRelative(padding, 0, padding, 0)
                ViewStyler.applyTextStyle(this, Typography.M12)
                setTextColorValue(AppColors.TabColors.TAB_FILL)
                setLineSpacing(AppUtils.dpToPx(2).toFloat(), 1f)
                isGone = true
                textAlignment = TEXT_ALIGNMENT_CENTER
            }

        addView(
            titleView,
            LinearParams.LinearParamsFactory.wrapContent().apply {
                setMargins(bottom = padding)
            },
        )

        addView(
            descriptionView,
            LinearParams.LinearParamsFactory.wrapContent().apply {
                setMargins(bottom = padding)
            },
        )

        // Not hidden at creation, so the try-again button shows until a bind with null buttonText
        // hides it.
        actionButton =
            BaseButton.SecondaryButton(context).apply {
                text = SharedStrings.tryAgain
                // Twice the standard padding at the sides gives the button a width beyond its
                // text.
                setPaddingRelative(padding * 2, 0, padding * 2, 0)
            }

        addView(
            actionButton,
            LinearParams.LinearParamsFactory.wrapContent(),
        )
    }

    /**
     * Both functions forward every argument to the instance bindDefault, so the description is
     * always hidden.
     */
    companion object {
        /** Binds the view with [bind]'s parts (no image): the message as its title. */
        @JvmStatic
        fun showDefaultError(view: StateMessageView, image: File?, text: String?, buttonText: String?, action: (() -> Unit)?) =
            view.bindDefault(image, text, buttonText, action)

        /** [bindDefault] on [view]. */
        fun bindDefault(view: StateMessageView, image: File?, text: String?, buttonText: String?, action: (() -> Unit)?) =
            view.bindDefault(image, text, buttonText, action)
    }
}
