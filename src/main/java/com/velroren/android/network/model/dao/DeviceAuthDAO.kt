package com.velroren.android.network.model.dao

import app.result.Parseable
import app.model.Authentication
import app.model.Token
import entity.Entity
import json.FieldAlias

internal data class DeviceAuthDAO(
    @FieldAlias("access_type") val accessType: String,
    @FieldAlias("access_token") val accessToken: String,
    @FieldAlias("new_user") val newUser: Boolean?,
    @FieldAlias("user") val user: ProfileDAO?
) : Parseable<Entity> {
    /**
     * The declared return type is Entity, so callers must cast to Authentication. A missing
     * new_user stays null rather than becoming false.
     */
    override fun map(): Entity {
        return Authentication(
            token = Token(type = accessType, value = accessToken),
            user = user?.map(),
            isNewUser = newUser
        )
    }
}
