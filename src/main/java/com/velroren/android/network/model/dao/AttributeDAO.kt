/*
 * Name and value pair from the API, copied field for field into an Attribute with no conversion.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Attribute
import com.google.gson.annotations.SerializedName

data class AttributeDAO(
    @SerializedName("name") private val name: String,
    @SerializedName("value") private val value: String
) : Parseable<Attribute> {
    override fun map(): Attribute {
        return Attribute(
            name = name,
            value = value
        )
    }
}
