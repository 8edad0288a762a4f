package com.velroren.android.network.model.dto

import oa.b_2

/**
 * Carries one non-null name, with no length or blank check here.
 */
data class NameDTO(

    @b_2("name")
    val name: String,
)
