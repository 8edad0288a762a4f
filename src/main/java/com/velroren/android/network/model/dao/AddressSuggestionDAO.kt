/*
 * Gson model for an address lookup response, converted into an AddressSuggestion by mapping the
 * main address and each suggested address through AddressDAO.
 */
package com.velroren.android.network.model.dao

import app.model.AddressSuggestion
import app.result.Parseable
import entity.Entity
import com.google.gson.annotations.SerializedName

internal data class AddressSuggestionDAO(
    @SerializedName("address") private val address: AddressDAO,
    @SerializedName("items") private val suggestions: List<AddressDAO>
) : Parseable<AddressSuggestion> {
    /**
     * An empty "items" list yields empty suggestions.
     */
    override fun map(): AddressSuggestion {
        // Suggestions keep the order of the JSON "items" array.
        return AddressSuggestion(
            address = address.map(),
            suggestions = suggestions.map { it.map() }
        )
    }
}
