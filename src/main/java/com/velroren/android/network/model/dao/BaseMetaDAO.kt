package com.velroren.android.network.model.dao

import oa.b_2

/**
 * Reads only the meta block, for responses whose data needs no typed parsing.
 */
internal data class BaseMetaDAO(
    @b_2("meta") val meta: BaseDAO.MetaDAO
)
