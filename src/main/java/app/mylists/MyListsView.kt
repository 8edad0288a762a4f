/*
 * Builds the My Lists page from three parts: a main list of saved lists, a horizontal tab strip
 * placed inside the action bar, and a bottom button that runs primaryAction. Item, share and tab
 * clicks go to the two adapters, which hold the given callbacks. When onClear runs, the tab strip
 * is revealed and the empty-state view gets an image and message chosen from the tab adapter's
 * currently selected tab. A private helper copies the empty-state images into the cache directory
 * and yields null if that fails.
 */
package app.mylists

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mylists.MyListItemAdapter
import mylists.MyListTabAdapter
import units.dpToPx
import app.icon.ResourceProvider
import app.localization2.AppColors
import app.localization2.MyListsStrings
import app.ui.listener.HalfSpacingDecoration
import app.ui2.MarginUtils
import com.velroren.android.ui.screen.Source
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.screen.myLists.sub.MyListTab
import com.velroren.android.ui.view.BaseButton
import com.velroren.android.ui.view.PageContainer
import com.velroren.nzcodebase.ui.LinearParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import java.io.File

@SuppressLint("ViewConstructor")
class MyListsView(
    context: Context,
    onItemClick: (ListItem) -> Unit,
    onSharedClick: (ListItem) -> Unit,
    onTabSelected: (MyListTab) -> Unit,
    source: Source.MyList,
    val primaryAction: () -> Unit,
    override val retryAction: () -> Unit,
) : PageContainer.StatefulContainer.StatefulSimplePage.SwipeStatefulPage.SwipeActionBottomPage(
    context = context
) {

    val listsAdapter = MyListItemAdapter(onItemClick, onSharedClick)
    val tabListAdapter = MyListTabAdapter(onTabSelected)

    /**
     * The tab strip starts GONE and is only made visible in onClear. Turning clipToPadding off
     * lets tabs scroll into the padding area.
     */
    val recyclerView2 = RecyclerView(context).apply {
        clipToPadding = false
        visibility = View.GONE
        adapter = tabListAdapter
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Start and end padding are 20dp, and top and bottom are half that. The halving uses
        // integer division on pixels, so an odd value rounds down: 45px gives 22px.
        setPaddingRelative(20.dpToPx(), 20.dpToPx() / 2, 20.dpToPx(), 20.dpToPx() / 2)
        addItemDecoration(HalfSpacingDecoration(20.dpToPx() / 2))
    }

    init {
        actionBottomView.apply {
            setButtonTextColor(AppColors.ButtonColors.ChipColors.DEEP_GREEN_FILL)
            setButtonBackground(BaseButton.SecondaryButton.SecondaryButtonBackground.createBackground(context))

            setButtonTitle(MyListsStrings.getString("createNewList", "Create New List"))
            setOnButtonClickListener { primaryAction() }   // create new list
        }


        actionBar.apply {
            setTitle(MyListsStrings.getString("myLists", "My Lists"))
            addCartButton(source)

            // The tab strip is added to the action bar itself, with a fixed 48dp height and a
            // bottom margin of half of 20dp.
            this.addView(
                recyclerView2,
                LinearParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    48.dpToPx()
                ).apply {
                    MarginUtils.setMargins(this, 0, 0, 0, 20.dpToPx() / 2)
                }
            )
        }

        recyclerView.adapter = listsAdapter // bind main list adapter
    }

    override fun onClear() {
        // The base clearing runs first, and then the strip is shown so the user can still switch
        // tabs while the list is empty.
        super.onClear()

        recyclerView2.visibility = View.VISIBLE

        errorView
            .apply {
                // The empty-state image and message depend on the selected tab. With no tab
                // selected yet (null), the personal/all wording is used.
                when (tabListAdapter.selectedTab) {
                    null, MyListTab.PERSONAL, MyListTab.ALL -> bindDefault(
                        context.copyFile("empty_lists", Resource.Type.Image),
                        MyListsStrings.getString("saveHeartIcon", "Click on the heart icon in the product page to save them here."),
                        null,
                        null
                    )

                    // Both shared tabs use the same image and differ only in their message.
                    MyListTab.SHARED_BY_ME -> bindDefault(
                        context.copyFile("empty_sharedLists", Resource.Type.Image),
                        MyListsStrings.getString("notSharedAnyone", "You have not shared any lists with anyone."),
                        null,
                        null
                    )

                    MyListTab.SHARED_WITH_ME -> bindDefault(
                        context.copyFile("empty_sharedLists", Resource.Type.Image),
                        MyListsStrings.getString("noSharesYet", "No one has shared any lists with you yet."),
                        null,
                        null
                    )
                }
            }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}

// Copies the named resource into the cache directory; null when it cannot be loaded.
private fun Context.copyFile(name: String, type: Resource.Type): File? =
    try {
        // Any Throwable from the lookup or the copy is caught below, so callers get null instead
        // of an exception.
        val resource = ResourceProvider.findResource(name, type)
        // The file is named after the resource inside cacheDir, so each call with the same name
        // writes to the same path.
        val file = File(cacheDir, name)
        resource.copyTo(file)
        file
    } catch (e: Throwable) {
        null
    }
