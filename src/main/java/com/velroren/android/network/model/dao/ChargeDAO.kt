/*
 * Parses a charge as an id plus a nested action and maps it to a Charge, converting the action
 * through ActionDAO.map(). equals, hashCode, map() and toString all read the lateinit action, so
 * each throws if it was never set.
 */
package com.velroren.android.network.model.dao

import entity.Entity
import json.FieldAlias
import app.model.Charge
import app.result.Parseable

class ChargeDAO : Parseable<Charge> {

    @FieldAlias("id")
    private var id: Int = 0

    @FieldAlias("action")
    private lateinit var action: ActionDAO

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChargeDAO) return false

        if (id != other.id) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + action.hashCode()
        return result
    }

    /**
     * The id defaults to 0 when the response leaves it out.
     */
    override fun map(): Charge = Charge(id, action.map())

    override fun toString(): String {
        return "ChargeDAO(id=$id, action=$action)"
    }
}
