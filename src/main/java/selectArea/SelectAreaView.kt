/*
 * Builds the select-area page. The action bar gets a title and a hidden SearchField, and the
 * content is a padded RecyclerView listing areas through AreaAdapter. Search text goes to onSearch
 * and a tapped row goes to onAreaClick. onClear switches the page to its error state with an
 * empty-search image and message.
 */
package selectArea

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.area.AreaAdapter
import units.dpToPx
import app.icon.ResourceProvider
import app.localization2.AreaStrings
import app.ui.SearchField
import app.ui.listener.DividerDecoration
import app.ui2.MarginUtils
import com.velroren.android.entity.model.Area
import com.velroren.android.ui.view.PageContainer.StatefulContainer.StatefulSimplePage
import com.velroren.android.ui.view.StateMessageView
import com.velroren.nzcodebase.ui.LinearParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import java.io.File

/**
 * Suppressed because the view has only this code constructor, so it cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class SelectAreaView(
    context: Context,
    area: Area?,
    private val onSearch: (String) -> Unit,
    onAreaClick: (Area) -> Unit,
    override val retryAction: () -> Unit,
) : StatefulSimplePage(context) {
    /**
     * The area given to this view, possibly null, is handed to the adapter; row clicks are
     * forwarded to onAreaClick.
     */
    val areaAdapter = AreaAdapter(area){ onAreaClick.invoke(it)}
    val searchView: SearchField

    init {
        val innerMargin = 20.dpToPx
        actionBar.apply {
            title = AreaStrings.getString("selectArea","Select Area")
        }

        searchView = SearchField(
            context,
            onSearch,
            500
        ).apply {
            // Starts hidden; onClear (the empty state) hides it again whenever no areas are shown.
            isVisible = false
            setHint(AreaStrings.getString("searchArea","Search area"))
            // The same onSearch callback also runs when the done action is used.
            setOnDoneClickListener(onSearch)
        }
        actionBar.addView(
            searchView,LinearParams.createMatchWidthWrapHeight().apply {
                // The horizontal margins match the list padding; the bottom margin is half of
                // 20dp.
                MarginUtils.setMargins(this,innerMargin,0,innerMargin,20.dpToPx / 2)
            }
        )

        val recyclerView = RecyclerView(context).apply {
            // With clipToPadding off, rows scroll through the 20dp padding instead of being cut
            // off at it.
            clipToPadding = false
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DisableTouchItemAnimator()
            adapter =  areaAdapter

            addItemDecoration(DividerDecoration(context))
            setPadding(innerMargin,innerMargin,innerMargin,innerMargin)
        }

        setContentView(recyclerView)


    }


    override fun onClear() {
        searchView.isVisible = false
        showError().bindDefault(
            image = runCatching {
                // If finding or copying the resource throws, the image is null and the message is
                // still shown.
                val resource = ResourceProvider.findResource("empty_search", Resource.Type.Image)
                File(context.cacheDir,"empty_search").also { resource.copyTo(it) }
            }.getOrNull(),
            text = AreaStrings.getString("noAreaFound","No Area Found")
        )
    }



}
