/*
 * Bundles a list of countries with an optional Area and an optional Profile.
 */
package app.model

import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Country
import entity.Entity

data class Sync(val countries: List<Country>, val area: Area?, val profile: Profile?) :
    Entity
