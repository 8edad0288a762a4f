/*
 * Converts a parsed payment-method payload into the PaymentMethod entity field by field.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.PaymentMethod
import json.FieldAlias

data class PaymentMethodDAO(
    @FieldAlias("id") private val id: Int,
    @FieldAlias("slug") private val slug: String,
    @FieldAlias("name") private val name: String,
    @FieldAlias("image") private val image: ImageDAO,
    @FieldAlias("selected") private val isSelected: Boolean,
    @FieldAlias("is_disabled") private val isDisabled: Boolean,
    @FieldAlias("disabledtext") private val disabledText: String?,
) : Parseable<PaymentMethod> {
    /**
     * The selection flag is read from the "selected" key, not "is_selected" as in delivery
     * methods. A missing disabledText stays null, and the image goes through its own map.
     */
    override fun map() = PaymentMethod(
        id = id,
        slug = slug,
        name = name,
        image = image.map(),
        isSelected = isSelected,
        isDisabled = isDisabled,
        disabledText = disabledText,
    )
}
