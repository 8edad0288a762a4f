/*
 * Groups list request bodies as nested Gson data classes. ListDTO itself holds no state.
 */
package com.velroren.android.network.model.dto

import com.google.gson.annotations.SerializedName

class ListDTO {

    data class NewDTO(

        @SerializedName("name")
        val name: String,
    )

    data class RenameDTO(

        @SerializedName("id")
        val id: Int,

        @SerializedName("name")
        val name: String,
    )

    data class RemoveDTO(

        @SerializedName("id")
        val id: Int,
    )

    /**
     * Serialized with the keys id and product_id, so the property name productId does not appear
     * in the JSON.
     */
    data class AddProductDTO(

        @SerializedName("id")
        val id: Int,

        @SerializedName("product_id")
        val productId: Int,
    )

    /**
     * product_ids carries several products in one request, unlike AddProductDTO's single
     * product_id.
     */
    data class RemoveProductsDTO(

        @SerializedName("id")
        val id: Int,

        @SerializedName("product_ids")
        val productIds: List<Int>,
    )
}
