/*
 * Holds a name and a Double value under FieldAlias keys "n" and "v" and builds an Event from them
 * in map, passing value before name.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Event
import json.FieldAlias

class EventDAO : Parseable<Event> {
    @FieldAlias("n")
    private lateinit var name: String

    @FieldAlias("v")
    private var value: Double = 0.0

    override fun map() = Event(value, name)
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventDAO) return false

        if (name != other.name) return false
        // compareTo treats NaN as equal to itself and keeps 0.0 apart from -0.0, which agrees with
        // Double.hashCode.
        return value.compareTo(other.value) == 0
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventDAO(name=$name, value=$value)"
    }
}
