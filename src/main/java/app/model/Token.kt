/*
 * Holds an access type and an access token, each aliased by its own name.
 */
package app.model

import entity.Entity
import json.FieldAlias

data class Token(
    @field:FieldAlias("accessType") val accessType: String,
    @field:FieldAlias("accessToken") val accessToken: String
) : Entity
