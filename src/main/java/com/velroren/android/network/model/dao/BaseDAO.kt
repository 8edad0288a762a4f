package com.velroren.android.network.model.dao

import app.model.Meta
import app.result.Parseable
import entity.Entity
import oa.b_2

/**
 * Response envelope: meta is required while data is nullable, so callers must handle responses
 * carrying only meta.
 */
internal data class BaseDAO<M : Entity, T : Parseable<M>>(
    @b_2("meta") val meta: MetaDAO,
    @b_2("data") val data: T?
) {
    internal data class MetaDAO(
        @b_2("code") val code: Int,
        @b_2("msg") val message: String?,
        @b_2("msgType") val messageType: Int
    ) : Parseable<Meta> {
        override fun map(): Meta {
            return Meta(
                message = message,
                code = code,
                messageType = messageType
            )
        }
    }
}
