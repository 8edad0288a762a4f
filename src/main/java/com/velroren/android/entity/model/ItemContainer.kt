/*
 * Holds one page of entities, plus a cursor and a flag saying whether more pages exist.
 */
package com.velroren.android.entity.model

import entity.Entity

data class ItemContainer<out T : Entity>(
    val items: List<T>,
    val pagination: Pagination?
) : Entity {

    data class Pagination(
        val isMoreAvailable: Boolean,
        val cursor: String?
    ) : Entity
}
