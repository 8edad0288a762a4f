package app.areas

import androidx.lifecycle.LiveData
import com.velroren.android.entity.model.Area

/**
 * The areas of the chosen country as the area picker shows them: the full list, narrowed by a
 * search, with groups opened or closed.
 */
interface AreaListState {
    fun getResults(): LiveData<List<Area>>

    fun setAreas(areas: List<Area>)

    fun search(searchText: String)

    fun toggleArea(area: Area)
}
