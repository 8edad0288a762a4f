/*
 * Draws one settings row: a horizontal card with 12 dp rounded corners holding a title, an
 * optional subtitle, and optional start icon, end icon and check box. The text column is built in
 * init. The icons and check box are lazy and join the row only when a setter first touches them,
 * so a row that never sets an icon has none. The start icon is inserted at index 0, ahead of the
 * text. The end icon and check box are appended, so their order follows which is used first.
 * setEnabled swaps the card fill between two colours.
 */
package com.velroren.android.ui.screen.setting.sub

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.CompoundButton
import android.widget.LinearLayout
import app.ui.anim.TouchFader
import app.ui.ThemedCheckBox
import color.ColorValue
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import drawable.DrawableBuilder
import app.ui.ext.isRtl
import app.ui.ext.setTextColorValue
import app.ui2.MarginUtils
import app.localization2.AppColors
import styling.applyTypography
import app.coroutines.internal.AppUtils
import app.ui.IconView
import app.ui.NatureTextView

internal class SectionItemView(
    context: Context
) : LinearLayout(context) {

    /**
     * The title is vertically centred with font padding removed, so it sits tight in the 52 dp
     * minimum-height column.
     */
    private val titleView: NatureTextView =
        NatureTextView(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            includeFontPadding = false
            setTextColorValue(AppColors.TabColors.TAB_FILL)
            applyTypography(
                Typography.R14
            )
        }

    /**
     * The subtitle stays GONE and takes no space until setSubtitle makes it visible.
     */
    private val subtitleView: NatureTextView =
        NatureTextView(context).apply {
            includeFontPadding = false
            visibility = GONE
            gravity = Gravity.BOTTOM
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
            applyTypography(
                Typography.R14
            )
        }

    /**
     * The check box is created and appended at the row's end on first access, for example by
     * setSwitchChecked or setOnSwitchCheckedChangeListener.
     */
    private val switch: ThemedCheckBox by lazy {
        ThemedCheckBox(context).apply {
            this@SectionItemView.addView(
                this,
                LinearParams.wrapContent()
            )
        }
    }

    private val startIcon: IconView by lazy {
        IconView(context).apply {
            setColor(
                AppColors.SnackbarColors.ICON_TINT
            )

            val size =
                AppUtils.dpToPx(24)

            // Index 0 puts this 24 dp icon before the text column whatever the order of first use.
            // Its 12 dp end margin separates it from the title.
            this@SectionItemView.addView(
                this,
                0,
                LinearParams(
                    size,
                    size
                ).apply {
                    MarginUtils.setMargins(
                        this,
                        0,
                        0,
                        AppUtils.dpToPx(12),
                        0
                    )
                }
            )
        }
    }

    private val endIcon: IconView by lazy {
        IconView(context).apply {
            setColor(
                AppColors.SnackbarColors.ICON_TINT
            )

            val size =
                AppUtils.dpToPx(24)

            // The end icon is appended after whatever the row already holds, with no margin.
            this@SectionItemView.addView(
                this,
                LinearParams(
                    size,
                    size
                )
            )
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        background =
            DrawableBuilder(context).apply {
                cornerRadius(
                    AppUtils.dpToPx(
                        12
                    )
                )
                solid(
                    AppColors.ButtonColors.BORDER_FILL
                )
            }.build()

        TouchFader(this)

        setPadding(
            AppUtils.dpToPx(18),
            AppUtils.dpToPx(4),
            AppUtils.dpToPx(18),
            AppUtils.dpToPx(4)
        )

        // Title sits above subtitle in a vertical column at least 52 dp tall. With the 4 dp top
        // and bottom padding, the row is at least 60 dp high.
        addView(
            LinearLayout(
                context
            ).apply {
                orientation = VERTICAL
                minimumHeight =
                    AppUtils.dpToPx(52)
                gravity = Gravity.CENTER_VERTICAL
                addView(
                    titleView,
                    LinearParams.matchWidthWrapHeight()
                )
                addView(
                    subtitleView,
                    LinearParams.weightMatchParent()
                )
            },
            LinearParams.weightWrapHeight()
        )
    }

    /**
     * Rebuilds the background on each call: BORDER_FILL when enabled, LIME_FILL when disabled,
     * both with the same 12 dp corners as init.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(
            enabled
        )

        val drawable: Drawable
        if (
            enabled
        ) {
            drawable =
                DrawableBuilder(
                    context
                ).apply {
                    cornerRadius(
                        AppUtils.dpToPx(
                            12
                        )
                    )
                    solid(
                        AppColors.ButtonColors.BORDER_FILL
                    )
                }.build()
            // Alpha is set back to 1 only on the enabled branch. The disabled branch leaves it
            // unchanged.
            alpha = 1f
        } else {
            drawable =
                DrawableBuilder(
                    context
                ).apply {
                    cornerRadius(
                        AppUtils.dpToPx(
                            12
                        )
                    )
                    solid(
                        AppColors.InputColors.LIME_FILL
                    )
                }.build()
        }
        background = drawable
    }

    fun setStartIcon(
        resourceName: String
    ) {
        startIcon.setIcon(
            resourceName
        )
    }

    fun setEndIcon(
        resourceName: String
    ) {
        endIcon.setIcon(
            resourceName
        )
    }

    /**
     * Picks the arrow pointing toward the row's end: Arrow-Left in right-to-left layout,
     * Arrow-Right otherwise. Calling it creates the end icon if it does not exist yet.
     */
    fun updateEndIconForDirection() {
        setEndIcon(
            if (
                context.isRtl()
            ) {
                "Arrow-Left"
            } else {
                "Arrow-Right"
            }
        )
    }

    /**
     * Touching startIcon adds it to the row if it is absent, so setting only a colour still adds
     * the 24 dp view.
     */
    fun setStartIconColor(
        color: ColorValue
    ) {
        startIcon.setColor(
            color
        )
    }

    fun setEndIconColor(
        color: ColorValue
    ) {
        endIcon.setColor(
            color
        )
    }

    fun setSwitchChecked(
        checked: Boolean
    ) {
        switch.isChecked =
            checked
    }

    fun setOnSwitchCheckedChangeListener(
        listener: CompoundButton.OnCheckedChangeListener
    ) {
        switch.setOnCheckedChangeListener(
            listener
        )
    }

    fun setText(
        text: String
    ) {
        titleView.text = text
    }

    fun setTextColor(
        color: ColorValue
    ) {
        titleView.setTextColorValue(
            color
        )
    }

    /**
     * Makes the subtitle visible, sets its text, then applies the typography, R14 unless another
     * is passed. Because apply returns subtitleView, applyTypography acts on the subtitle.
     */
    fun setSubtitle(
        text: String,
        typography: Typography = Typography.R14
    ) {
        subtitleView.apply {
            visibility = VISIBLE
            this.text = text
        }
        .applyTypography(
            typography
        )
    }
}
