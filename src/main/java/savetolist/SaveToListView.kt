/*
 * Builds a page that lists products in a RecyclerView under a "Save to List" title, with a "New
 * List" button below the list. Product taps reach onItemClick through the adapter, and the button
 * calls cancelAction. retryAction and onClose are handed to the stateful page base, which also
 * calls the overridden cancel, selection and clear hooks.
 */
package savetolist

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.internal.AppUtils
import drawable.DrawableBuilder
import app.localization2.AppColors
import app.localization2.MyListsStrings
import app.ui.IconTextView
import app.ui.listener.TopSpacingDecoration
import app.ui.product.ProductListAdapter
import app.ui2.setMargins
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.BaseButton.SecondaryButton
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams

/**
 * The view lacks the constructor that layout inflation needs, so it can only be created in code,
 * and the lint check for that is silenced.
 */
@SuppressLint("ViewConstructor")
class SaveToListView(
    context: Context,
    onItemClick: (ListItem.Product) -> Unit,
    val cancelAction: () -> Unit,
    onClose: () -> Unit,
    override val retryAction: () -> Unit,
) : PageContainer.StatefulContainer.StatefulActionPage(context, onClose) {

    internal val listAdapter = ProductListAdapter(onItemClick)

    init{
        // The same 20 dp value is used for the list's side padding, the gap between items and the
        // button's margins.
        val padding = AppUtils.dpToPx(20)
        minimumHeight = AppUtils.dpToPx(100)


        actionBar.setTitle(MyListsStrings.getString("saveToList", "Save to List"))
        // Relative padding keeps the 20 dp sides on the correct edges in right-to-left layouts.
        setContentView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
            setPaddingRelative(padding, 0, padding, 0)
            // With this decoration, the first product sits at the top of the list and each later
            // one starts 20 dp below the one before.
            addItemDecoration(TopSpacingDecoration(padding))
        })

        addView(IconTextView(context).apply {
            text = MyListsStrings.getString("newList", "New List")
            setTextTypography(Typography.M16)
            setTextColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
            setIconSize(AppUtils.dpToPx(24))
            setIconPadding(AppUtils.dpToPx(4))
            setIconColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
            setIcon("Plus")
            // The Plus icon is drawn on a filled oval in the input focus colour.
            setIconBackground(
                DrawableBuilder(context).apply {
                    oval()
                    solidColor(AppColors.InputColors.FOCUS_FILL)
                }.build()
            )
            background = SecondaryButton.SecondaryToggleButton.ToggleBackgrounds.createUnselectedBackground(context)
            setOnClickListener { cancelAction() }
        }, LinearParams.matchW().apply {
            setMargins(padding)
        })
    }

    /**
     * errorView is hidden after each error or empty state of the base, so it stays gone whatever
     * the base state set.
     */
    override fun onCancel() {
        super.onCancel()
        errorView.visibility = View.GONE
    }

    override fun onSelected(value: String) {
        super.onSelected(value)
        errorView.visibility = View.GONE
    }

    override fun onClear() {
        super.onClear()
        errorView.visibility = View.GONE
    }
}
