/*
 * Action sheet for a list, built on an ActionPageContainer, whose rows depend on the
 * MoreDialogMode and on whether the item is saved. The scrollView initializer sets the action bar
 * title and builds every row through createActionRow, which wires each row's click to one of the
 * constructor callbacks. init then installs the scroll view as the content. onDismiss is only
 * passed on to the parent container.
 */
package app.more.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.localization2.MyListsStrings
import app.ui.IconView
import app.ui.NatureTextView
import app.ui.ext.setTextColorValue
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.MarginUtils
import color.ColorValue
import com.velroren.android.ui.screen.myLists.more.sub.MoreDialogMode
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import drawable.DrawableBuilder
import styling.ViewStyler

@SuppressLint("ViewConstructor")
class MoreDialog(
    ctx: Context,
    mode: MoreDialogMode,
    private val onAddToCart: () -> Unit,
    private val onShare: () -> Unit,
    private val onRename: () -> Unit,
    private val onEditList: () -> Unit,
    private val onDelete: () -> Unit,
    onDismiss: () -> Unit,
) : PageContainer.ActionPageContainer(ctx, onDismiss) {

    private val padding = AppUtils.dpToPx(20)
    /**
     * Integer half of the 20dp padding, used as the top gap between rows; for example, if
     * dpToPx(20) returns 55, this is 27.
     */
    private val halfPadding = AppUtils.dpToPx(20) / 2

    /**
     * Both modes read saved from their item. A saved item gets the removal layout, with no edit or
     * rename rows.
     */
    val scrollView = ScrollView(ctx).also { sv ->
        val isInList = when (mode) {
            is MoreDialogMode.Normal -> mode.item.saved
            is MoreDialogMode.Detail -> mode.item.saved
        }

        // Normal mode titles the sheet with the item's name, while Detail mode uses a generic
        // Options label.
        actionBar.setTitle(
            when (mode) {
                is MoreDialogMode.Normal -> mode.item.name
                is MoreDialogMode.Detail -> MyListsStrings.getString("options", "Options")
            }
        )

        sv.addView(LinearLayout(ctx).also { ll ->
            ll.orientation = LinearLayout.VERTICAL
            ll.setPaddingRelative(padding, 0, padding, padding)

            // Add to Cart appears only for a list with a nonzero count and has no top margin.
            // Without it, Share becomes the first row and keeps its half-padding top gap.
            if (mode.listItem.count != 0) {
                ll.addView(
                    createActionRow(
                        MyListsStrings.getString("addToCart", "Add to Cart"),
                        "Cart",
                        AppColors.TabColors.TAB_ACTIVE,
                        onAddToCart
                    ),
                    LinearParams.matchWidthWrapHeight()
                )
            }

            ll.addView(
                createActionRow(
                    MyListsStrings.getString("share", "Share"),
                    "Share",
                    AppColors.TabColors.TAB_ACTIVE,
                    onShare
                ),
                LinearParams.matchWidthWrapHeight().also { MarginUtils.setMargins(it, 0, halfPadding, 0, 0) }
            )

            // Unsaved items get Rename in both modes and, in Detail mode only, Edit List before
            // it. For example, Detail with an unsaved item and count 3 yields five rows: Add to
            // Cart, Share, Edit List, Rename, Delete List. Normal with a saved item and count 0
            // yields only Share and Remove from List.
            if (!isInList) {
                if (mode is MoreDialogMode.Detail) {
                    ll.addView(
                        createActionRow(
                            MyListsStrings.getString("editList", "Edit List"),
                            "Pen",
                            AppColors.TabColors.TAB_ACTIVE,
                            onEditList
                        ),
                        LinearParams.matchWidthWrapHeight().also { MarginUtils.setMargins(it, 0, halfPadding, 0, 0) }
                    )
                }

                ll.addView(
                    createActionRow(
                        MyListsStrings.getString("rename", "Rename"),
                        "Pen",
                        AppColors.TabColors.TAB_ACTIVE,
                        onRename
                    ),
                    LinearParams.matchWidthWrapHeight().also { MarginUtils.setMargins(it, 0, halfPadding, 0, 0) }
                )
            }

            // The last row always calls onDelete and is drawn in silver; only its label changes
            // with isInList.
            ll.addView(
                createActionRow(
                    if (isInList) MyListsStrings.getString("removeFromList", "Remove from List") else MyListsStrings.getString("deleteList", "Delete List"),
                    "Trash",
                    AppColors.TabColors.TAB_SILVER,
                    onDelete
                ),
                LinearParams.matchWidthWrapHeight().also { MarginUtils.setMargins(it, 0, halfPadding, 0, 0) }
            )
            
        }, FrameLayoutParams.createWrapHeight())

    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the content view
     * is fully built by the time this runs.
     */
    init {
        setContentView(scrollView)
    }

    /**
     * Builds one unattached row with a 48dp minimum height on a rounded light-gray background with
     * a 1dp stroke. It holds a 24dp icon and then a label inset by padding, both tinted with
     * color; the click handler only invokes clickListener.
     */
    fun createActionRow(name: String, icon: String, color: ColorValue, clickListener: () -> Unit): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = AppUtils.dpToPx(48)
            background = DrawableBuilder(context).let { builder ->
                builder.cornerRadius(AppUtils.dpToPx(8))
                builder.fillColor(AppColors.InputColors.LIGHT_GRAY_FILL)
                builder.config.strokeWidth = AppUtils.dpToPx(1)
                builder.build()
            }
            setPaddingRelative(padding, 0, padding, 0)
            setOnClickListener{
                clickListener()
            }
            addView(
                IconView(context).also {
                    it.setIcon(icon)
                    it.setColor(color)
                },
                LinearParams(AppUtils.dpToPx(24), AppUtils.dpToPx(24))
            )
            addView(
                NatureTextView(context).also {
                    it.text = name
                    it.setTextColorValue(color)
                    ViewStyler.styleText(it, Typography.R14)
                },
                LinearParams.matchWidthWrapHeight().also { lp -> MarginUtils.setMargins(lp, padding, 0, 0, 0) }
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
