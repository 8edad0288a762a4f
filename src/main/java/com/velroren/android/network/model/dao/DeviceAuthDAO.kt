/*
 * Turns a device authentication response into an Authentication. The access type and token are
 * always combined into one Token, and the nested user profile is mapped only when present,
 * otherwise profile is null.
 */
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
) : Parseable<Authentication> {
    /**
     * A missing new_user stays null rather than becoming false.
     */
    override fun map(): Authentication {
        return Authentication(
            token = Token(accessType = accessType, accessToken = accessToken),
            profile = user?.map(),
            isNewUser = newUser
        )
    }
}
