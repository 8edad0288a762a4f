/*
 * Models a product listing returned as one entity. It holds the items, optional paging, filter
 * groups, override filters, sort, event and landing data, and nests the types for filter groups
 * and landing backgrounds. A landing background is a sealed hierarchy of gradient, solid colour or
 * the Empty singleton, so a when over it can cover every case.
 */
package com.velroren.android.entity.model

import entity.Entity

data class ProductContainer (
        val items: List<Product>,
        val title: String?,
        val pagination: ItemContainer.Pagination?,
        val secondaryFilters: List<SecondaryFilter>?,
        val overrideFilters: List<FilterAndSortOptions.Filter>?,
        val sort: FilterAndSort.Sort?,
        val eventEntity: EventEntity?,
        val landing: Landing?
) : Entity {

    data class SecondaryFilter(
            val filters: List<FilterAndSort.Filter>,
            val title: String
    ) : Entity {
        /**
         * Declared in the body, so the generated equals and copy, and the custom hashCode, ignore
         * it; two groups that differ only in selection compare equal.
         */
        var selected = false

        // Title comes first in the hash and the text form, although it is declared second
        override fun hashCode() = title.hashCode() * 31 + filters.hashCode()

        override fun toString() = "SecondaryFilter(title=$title, filters=$filters)"
    }

    data class EventEntity(
            val id: Int,
            val type: String,
            val slug: String?,
            val name: String?) : Entity

    data class Landing(
            val name: String,
            val description: String,
            val image: Image,
            val background: Background,
            val textColor: String
    ) : Entity {

        sealed class Background {

            data class Gradiant(
                    val gradiantColors: List<GradiantColor>,
                    val direction: Direction, val type: Type)
                : Background() {
                data class GradiantColor(val color: String, val position: Float)

                enum class Direction {
                    TOP, RIGHT, LEFT, BOTTOM, CENTER
                }

                enum class Type {
                    RADIAL, LINEAR
                }
            }

            data class SolidColor(val color: String) : Background() {
                override fun toString() = "Color(color=$color)"
            }

            /**
             * A single shared instance that stands for a landing with no background.
             */
            object Empty : Background()

        }
    }
}
