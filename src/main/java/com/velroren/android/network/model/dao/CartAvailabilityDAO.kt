/*
 * Parses a cart availability response, made up of the cart's items and a list of problems, and
 * builds a Cart in which each item carries its matching problem. map() converts every problem
 * first, so the same mapped objects serve both the per-item lookup and the Cart's own problem
 * list. ProblemDAO picks the problem variant from its type string and counts. ItemDAO exposes only
 * its id and a conversion that takes the problem from outside.
 */
package com.velroren.android.network.model.dao

import com.velroren.android.entity.model.Cart
import entity.Entity
import json.FieldAlias
import app.result.Parseable

class CartAvailabilityDAO : Parseable<Cart> {

    @FieldAlias("cart")
    private lateinit var cart: List<ItemDAO>

    @FieldAlias("problems")
    private lateinit var problems: List<ProblemDAO>

    override fun map(): Cart {

        // Each problem is mapped once here, and the search below then scans this list once per
        // item, which costs items times problems comparisons.
        val itemProblems = problems.map(ProblemDAO::map)
        // Each item gets the first problem whose SKU id matches the item's id, if any
        val items = cart.map { itemDAO ->
            itemDAO.toCartItem(itemProblems.find { it.sku.id == itemDAO.getId() })
        }

        // The Cart gets every mapped problem, including any whose SKU id matches no item in the
        // cart.
        return Cart(items, itemProblems)
    }

    /**
     * Not Parseable, because its conversion needs the matching problem, which only the enclosing
     * map() can supply.
     */
    class ItemDAO {

        @FieldAlias("id")
        private var id: Int = 0

        @FieldAlias("sku")
        private lateinit var sku: SkuIndependentDAO

        @FieldAlias("count")
        private var count: Int = 0

        fun toCartItem(problem: Cart.Problem?) = Cart.Item(
            sku.map(), count, problem
        )

        /**
         * Exposes the private id so the enclosing map() can compare it with each problem's SKU id.
         */
        fun getId(): Int {
            return id
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemDAO) return false

            if (id != other.id) return false
            if (count != other.count) return false
            if (sku != other.sku) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + count
            result = 31 * result + sku.hashCode()
            return result
        }

        override fun toString(): String {
            return "ItemDAO(id=$id, count=$count, sku=$sku)"
        }
    }

    class ProblemDAO : Parseable<Cart.Problem> {

        @FieldAlias("type")
        private lateinit var type: String

        @FieldAlias("id")
        private var id: Int = 0

        @FieldAlias("request")
        private var request: Int? = null

        @FieldAlias("available")
        private var available: Int? = null

        @FieldAlias("sku")
        private lateinit var sku: SkuIndependentDAO

        /**
         * A "less" problem with request 5 and available 2 becomes Less(sku, 5, 2). A "less"
         * problem missing either count, or any type other than "unavailable" or "less", becomes
         * Unknown, which keeps the raw type and counts.
         */
        override fun map(): Cart.Problem {
            val independent = sku.map()
            return when {
                type == "unavailable" -> Cart.Problem.Unavailable(independent)
                // The !! operators are needed because smart casts cannot narrow mutable
                // properties, even right after the null checks.
                type == "less" && request != null && available != null -> Cart.Problem.Less(
                    independent, request!!, available!!
                )
                else -> Cart.Problem.Unknown(independent, type, request, available)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProblemDAO) return false

            if (type != other.type) return false
            if (id != other.id) return false
            if (request != other.request) return false
            if (available != other.available) return false
            if (sku != other.sku) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + id
            result = 31 * result + (request?.hashCode() ?: 0)
            result = 31 * result + (available?.hashCode() ?: 0)
            result = 31 * result + sku.hashCode()
            return result
        }

        override fun toString(): String {
            return "ProblemDAO(type=$type, id=$id, request=$request, available=$available, sku=$sku)"
        }
    }

    override fun toString(): String {
        return "CartAvailabilityDAO(cart=$cart, problems=$problems)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartAvailabilityDAO) return false

        if (cart != other.cart) return false
        if (problems != other.problems) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cart.hashCode()
        result = 31 * result + problems.hashCode()
        return result
    }
}
