package com.velroren.android.network.model.dto

import oa.b_2

/**
 * ListDTO has no members of its own and only groups these list bodies.
 */
class ListDTO {

    data class NewDTO(

        @b_2("name")
        val name: String,
    )

    data class RenameDTO(

        @b_2("id")
        val id: Int,

        @b_2("name")
        val name: String,
    )

    data class RemoveDTO(

        @b_2("id")
        val id: Int,
    )

    data class AddProductDTO(

        @b_2("id")
        val id: Int,

        @b_2("product_id")
        val productId: Int,
    )

    /**
     * productIds takes several products in one body, while AddProductDTO takes one.
     */
    data class RemoveProductsDTO(

        @b_2("id")
        val id: Int,

        @b_2("product_ids")
        val productIds: List<Int>,
    )
}
