/*
 * Carries a user's account data: id, name, contact details, password and alias flags, picture,
 * location and a wallet amount. Each FieldAlias equals its property name, and only email and phone
 * are nullable.
 */
package app.model

import entity.Entity
import json.FieldAlias

data class Profile(
    @field:FieldAlias("id") val id: Int,
    @field:FieldAlias("name") val name: String,
    @field:FieldAlias("email") val email: String?,
    @field:FieldAlias("phone") val phone: String?,
    @field:FieldAlias("hasPassword") val hasPassword: Boolean,
    @field:FieldAlias("hasAlias") val hasAlias: Boolean,
    @field:FieldAlias("profilePicture") val profilePicture: String,
    @field:FieldAlias("hasProfilePicture") val hasProfilePicture: Boolean,
    @field:FieldAlias("location") val location: String,
    @field:FieldAlias("wallet") val wallet: Double
) :
    Entity
