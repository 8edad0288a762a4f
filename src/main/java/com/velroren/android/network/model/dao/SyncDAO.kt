/*
 * Maps the startup sync reply of countries, an optional area and an optional user profile into the
 * Sync model.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import app.model.Sync
import json.FieldAlias

internal data class SyncDAO(
    @field:FieldAlias("countries") private val countries: List<CountryDAO>,
    @field:FieldAlias("area") private val area: AreaDAO?,
    @field:FieldAlias("user") private val user: ProfileDAO?,
) : Parseable<Sync> {
    
    /**
     * A missing area or user maps to null rather than failing; the user key becomes profile.
     */
    override fun map() = Sync(
        countries = this.countries.map { it.map() },
        area = this.area?.map(),
        profile = this.user?.map(),
    )
}
