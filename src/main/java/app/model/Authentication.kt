/*
 * Bundles a Token with an optional Profile and a nullable new-user flag.
 */
package app.model

import entity.Entity
import json.FieldAlias

data class Authentication(
    @field:FieldAlias("token") val token: Token,
    @field:FieldAlias("profile") val profile: Profile?,
    @field:FieldAlias("isNewUser") val isNewUser: Boolean?
) :
    Entity
