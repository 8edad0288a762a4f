/*
 * Gson model for an action payload that turns its raw type string into Action.Type and passes the
 * URL through unchanged.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Action
import com.google.gson.annotations.SerializedName

data class ActionDAO(
    @SerializedName("type") private val type: String,
    @SerializedName("url") private val url: String?
) : Parseable<Action> {
    /**
     * Matching is exact and case-sensitive, so "Success" or any unlisted string becomes UNKNOWN.
     */
    override fun map(): Action {
        return Action(
            type = when (type) {
                "success" -> Action.Type.SUCCESS
                "bank" -> Action.Type.BANK
                else -> Action.Type.UNKNOWN
            },
            url = url
        )
    }
}
