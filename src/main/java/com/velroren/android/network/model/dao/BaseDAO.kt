/*
 * Generic response envelope: a meta block with status code, message and message type, plus an
 * optional data payload whose Parseable type T maps to entity M.
 */
package com.velroren.android.network.model.dao

import app.model.Meta
import app.result.Parseable
import entity.Entity
import com.google.gson.annotations.SerializedName

internal data class BaseDAO<M : Entity, T : Parseable<M>>(
    @SerializedName("meta") val meta: MetaDAO,
    @SerializedName("data") val data: T?
) {
    internal data class MetaDAO(
        @SerializedName("code") val code: Int,
        @SerializedName("msg") val message: String?,
        @SerializedName("msgType") val messageType: Int
    ) : Parseable<Meta> {
        /**
         * Copies the three fields into Meta unchanged, and message may stay null.
         */
        override fun map(): Meta {
            return Meta(
                message = message,
                code = code,
                messageType = messageType
            )
        }
    }
}
