/*
 * Envelope read only for its meta block, with no data payload.
 */
package com.velroren.android.network.model.dao

import com.google.gson.annotations.SerializedName

internal data class BaseMetaDAO(
    @SerializedName("meta") val meta: BaseDAO.MetaDAO
)
