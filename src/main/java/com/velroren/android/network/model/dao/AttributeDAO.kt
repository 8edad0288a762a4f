package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Attribute
import oa.b_2

/**
 * Both name and value are non-null strings; the mapping copies them unchanged.
 */
internal data class AttributeDAO(
    @b_2("name") private val name: String,
    @b_2("value") private val value: String
) : Parseable<Attribute> {
    override fun map(): Attribute {
        return Attribute(
            name = name,
            value = value
        )
    }
}
