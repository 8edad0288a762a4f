/*
 * Lists cart items, each an item id with a count; CalculateDTO reuses ItemDTO for its cart.
 */
package com.velroren.android.network.model.dto

import json.FieldAlias

data class CartDTO(
        @FieldAlias("items")
        val items: List<ItemDTO>
) {
    data class ItemDTO(
            @FieldAlias("id")
            val id: Int,

            @FieldAlias("count")
            val count: Int
    )
}
