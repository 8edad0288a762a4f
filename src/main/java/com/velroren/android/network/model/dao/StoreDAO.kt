package com.velroren.android.network.model.dao

import app.model.Store
import app.result.Parseable
import entity.Entity
import oa.b_2

/**
 * Mapped to the general Entity type, with the location converted through LocationDAO.
 */
data class StoreDAO(@b_2("id")private val id: Int,
                    @b_2("name")private val name: String,
                    @b_2("address")private val address: String,
                    @b_2("location")private val location: LocationDAO) : Parseable<Entity> {
    override fun map(): Entity = Store(id, name, address, location.map())
}
