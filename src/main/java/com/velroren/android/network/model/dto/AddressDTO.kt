/*
 * Carries an address as a list of key and value text pairs read from the JSON items field.
 */
package com.velroren.android.network.model.dto

import json.FieldAlias

data class AddressDTO(
        @FieldAlias("items")
        val items: List<KeyValueDTO>
) {
    data class KeyValueDTO(
            @FieldAlias("key")
            val key: String,

            @FieldAlias("value")
            val value: String
    )
}
