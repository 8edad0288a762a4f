package com.velroren.android.network.model.dto

import oa.b_2

/**
 * Wraps a single term string, which the type does not allow to be null.
 */
data class TermDTO(
    @b_2("term") val term: String
)
