/*
 * Wraps a single term string for Gson to serialize under "term".
 */
package com.velroren.android.network.model.dto

import com.google.gson.annotations.SerializedName

data class TermDTO(
    @SerializedName("term") val term: String
)
