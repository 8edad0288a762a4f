/*
 * Holds a store's id, name, address text and Location.
 */
package app.model

import com.velroren.android.entity.model.Location
import entity.Entity

data class Store(val id: Int, val name: String, val address: String, val location: Location) :
    Entity
