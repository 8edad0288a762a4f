/*
 * Turns a store response of id, name, address and location into the app's Store model.
 */
package com.velroren.android.network.model.dao

import app.model.Store
import app.result.Parseable
import entity.Entity
import com.google.gson.annotations.SerializedName

/**
 * Mapped to a Store, with the location converted through LocationDAO.
 */
data class StoreDAO(@SerializedName("id")private val id: Int,
                    @SerializedName("name")private val name: String,
                    @SerializedName("address")private val address: String,
                    @SerializedName("location")private val location: LocationDAO) : Parseable<Store> {
    /**
     * Each call builds a new Store, with location converted by its own map.
     */
    override fun map(): Store = Store(id, name, address, location.map())
}
