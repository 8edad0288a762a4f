/*
 * Keeps a tree of areas and publishes the list to show through a LiveData, holding the full tree
 * in allAreas and the list on screen in visibleAreas. setAreas must run first: it stores the tree
 * and publishes it whole, and until then search does nothing. search rebuilds the shown list from
 * allAreas through filterAreas, while toggleArea expands or collapses one group inside the current
 * shown list. Each change publishes the new list and stores it as visibleAreas, so later toggles
 * build on the latest result.
 */
package app.areas

import androidx.lifecycle.MutableLiveData
import com.velroren.android.entity.model.Area

class AreaFilter : AreaListState {

    private val searchResults = MutableLiveData<List<Area>>()

    override fun getResults() = searchResults

    private var visibleAreas: List<Area> = listOf()
    /**
     * Areas maintained here should remain unfiltered.
     * To make use of filtered areas, access
     * [app.areas.AreaListState.getResults] for relevant value.
     *
     * Update search results accordingly
     */
    private var allAreas: List<Area>? = null

    override fun setAreas(areas: List<Area>) {
        allAreas = areas
        searchResults.setValue(areas)
        visibleAreas = areas
    }

    override fun search(searchText: String) {
        // With no tree stored yet, the search returns without publishing anything; blank text
        // publishes the whole tree unfiltered.
        var filteredList = allAreas ?: return
        if (searchText.isNotBlank()) {
            filteredList = filterAreas(filteredList, searchText)
        }

        searchResults.setValue(filteredList)
        visibleAreas = filteredList
    }

    override fun toggleArea(area: Area) {
        val children = area.items ?: return
        val list = mutableListOf<Area>()
        // Works on a copy, so the list already published is not changed in place.
        list.addAll(visibleAreas)

        if (area.isCollapsed) {
            // Children go right after the group; if the group is not in the list, indexOf gives -1
            // and they go at the start.
            val index = list.indexOf(area) + 1
            // A group at level 1 gives its children level 2.
            children.forEach { it.level = area.level + 1 }
            list.addAll(index, children)
        } else {
            removeDescendants(list, area)
        }
        area.isCollapsed = !area.isCollapsed

        searchResults.setValue(list)
        visibleAreas = list
    }

    /**
     * Collapsing removes every open subtree below the area first, marking each such child
     * collapsed, then removes the direct children; removeAll drops each list entry equal to a
     * child.
     */
    private fun removeDescendants(list: MutableList<Area>, area: Area) {
        val children = area.items ?: return
        children.forEach { child ->
            if (child.items != null && !child.isCollapsed) {
                removeDescendants(list, child)
                child.isCollapsed = true
            }
        }
        list.removeAll(children)
    }

    companion object {
        /** Filters areas by name, recursing into sublists; groups without matches are dropped.
         * Filters by case-insensitive start of english or arabic name */
        fun filterAreas(list: List<Area>, condition: String): ArrayList<Area> {
            val filteredList = arrayListOf<Area>()
            for (area in list) {
                var filteredArea: Area? = area
                if (area.items != null) {
                    val filteredSubList =
                        filterAreas(area.items as List<Area>, condition)
                    // Groups are rebuilt with only the matching children, so the input tree is
                    // left as it is.
                    filteredArea = Area(
                        area.id,
                        area.name,
                        area.isChild,
                        filteredSubList,
                        area.center
                    )

                    if (filteredSubList.isEmpty()) {
                        filteredArea = null
                    }
                } else {
                    if (area.name.english.startsWith(condition, true) || area.name.arabic.startsWith(
                            condition,
                            true
                        )
                    ) {
                        // thhis is a single item & correct
                    } else {
                        //this is a single item but incorrect, remove!
                        filteredArea = null
                    }
                }

                filteredArea?.let { filteredList.add(it) }
            }
            return filteredList
        }
    }
}
