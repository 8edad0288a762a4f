package com.velroren.android.network.model.dao

import app.model.AddressSuggestion
import app.result.Parseable
import entity.Entity
import oa.b_2

internal data class AddressSuggestionDAO(
    @b_2("address") private val address: AddressDAO,
    @b_2("items") private val suggestions: List<AddressDAO>
) : Parseable<Entity> {
    /**
     * Returns Entity rather than AddressSuggestion; an empty "items" list yields empty
     * suggestions.
     */
    override fun map(): Entity {
        return AddressSuggestion(
            location = address.map(),
            suggestions = suggestions.map { it.map() }
        )
    }
}
