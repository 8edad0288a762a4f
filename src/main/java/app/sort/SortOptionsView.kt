/*
 * Builds a sort-choice page with an uppercased localized title. Its content is a RadioGroup inside
 * a ScrollView. The close and retry actions go to the base page. SortOptionClickListener calls
 * onSortSelected when an option is chosen.
 */
package app.sort

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RadioGroup
import android.widget.ScrollView
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.ui.view.PageContainer
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.localization2.FilterAndSortStrings
import app.coroutines.internal.AppUtils

@SuppressLint("ViewConstructor")
class SortOptionsView(
    context: Context,
    val closeAction: () -> Unit,
    override val retryAction: () -> Unit,
    val onSortSelected: (FilterAndSort.Sort) -> Unit
) :
    PageContainer.StatefulContainer.StatefulActionPage(context, closeAction) {

    val padding = AppUtils.dpToPx(20)
    val radioGroup = RadioGroup(context)
    val scrollView = ScrollView(context).apply {
        // The wrap-height layout lets the group grow taller than the scroll view, so a long list
        // of options can scroll.
        addView(radioGroup, FrameLayoutParams.createWrapHeight())
    }

    init {
        actionBar.setTitle(FilterAndSortStrings.getString("sortBy", "Sort by").uppercase())
        setContentView(scrollView)
    }

    companion object {
        const val defaultIndex = 0
    }
}
