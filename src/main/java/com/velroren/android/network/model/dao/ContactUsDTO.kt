/*
 * Carries the four contact-form values, each tagged with the JSON key it goes under. Unlike the
 * parsed DAOs beside it, it is built through its constructor and has no map(). All four values are
 * non-null strings, so a caller must supply each one, even if empty.
 */
package com.velroren.android.network.model.dao

import json.FieldAlias

class ContactUsDTO(
    @FieldAlias("name")
    private val name: String,
    @FieldAlias("email")
    private val email: String,
    @FieldAlias("phone")
    private val phone: String,
    @FieldAlias("message")
    private val message: String
) {

    /**
     * Prints every value in full, email, phone and message included.
     */
    override fun toString(): String {
        return "ContactUsDTO(name=$name, email=$email, phone=$phone, message=$message)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactUsDTO) return false

        if (name != other.name) return false
        if (email != other.email) return false
        if (phone != other.phone) return false
        if (message != other.message) return false

        return true
    }

    /**
     * Combines the four strings in declaration order with the multiplier 31, over the same fields
     * that equals compares.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }
}
