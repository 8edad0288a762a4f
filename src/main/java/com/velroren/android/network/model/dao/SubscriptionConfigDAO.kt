/*
 * Turns a domain SubscriptionConfig into a form ready for serialization and back again. The
 * constructor copies the package id, rebuilds items and config as the nested aliased classes, and
 * stores the start date as a text string. map() reverses each step, so a config survives a round
 * trip through this class. It is a plain class rather than a data class, so equality, hashing and
 * toString are written out by hand over the same four fields.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import app.coroutines.internal.AppUtils.parseUtcDate
import formatting.formatDate
import com.velroren.android.entity.model.SubscriptionConfig
import json.FieldAlias
import java.text.ParseException

class SubscriptionConfigDAO(
    subscriptionConfig: SubscriptionConfig
) : Parseable<SubscriptionConfig> {
    
    /**
     * Each field is computed once at construction from the domain object, so later changes to that
     * object are not seen here.
     */
    @field:FieldAlias(value = "packageId")
    private val packageId = subscriptionConfig.packageId
    
    @field:FieldAlias(value = "items")
    private val items = subscriptionConfig.items.map { Item(it.id, it.count) }
    
    @field:FieldAlias(value = "config")
    private val config = subscriptionConfig.config.let {
        Config(it.deliveryDurationId, it.deliveryTimeId, it.daysOffIds)
    }
    
    /**
     * The yyyy-MM-dd pattern keeps only the calendar date, so any time of day on the source date
     * is not carried into the serialized value.
     */
    @field:FieldAlias(value = "start_date")
    private val startDate = formatDate("yyyy-MM-dd", subscriptionConfig.startDate)
    
    /**
     * Parsing startDate back may throw ParseException, which passes to the caller; items and
     * daysOff are rebuilt as mutable collections for the domain model.
     */
    @Throws(ParseException::class)
    override fun map() = SubscriptionConfig(
        packageId = this.packageId,
        items = this.items.map { SubscriptionConfig.Item(it.getId(), it.getCount()) }.toMutableList(),
        config = this.config.let {
            SubscriptionConfig.Config(it.getDeliveryDuration(), it.getDeliveryTime(), it.getDaysOff().toMutableSet())
        },
        startDate = this.startDate.parseUtcDate("yyyy-MM-dd"),
    )
    
    /**
     * Compares the derived fields, so two DAOs built from configs with equal items, config and
     * formatted date are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionConfigDAO) return false
        return packageId == other.packageId && items == other.items &&
            config == other.config && startDate == other.startDate
    }
    
    /**
     * The packageId seeds the hash directly; for packageId 5 the next step gives 31 * 5 +
     * items.hashCode(), i.e. 155 plus that hash.
     */
    override fun hashCode(): Int {
        var result = packageId
        result = 31 * result + items.hashCode()
        result = 31 * result + config.hashCode()
        result = 31 * result + startDate.hashCode()
        return result
    }
    
    override fun toString() =
        "SubscriptionConfigDAO(packageId=$packageId, items=$items, config=$config, startDate=$startDate)"
    
    data class Item(
        @field:FieldAlias("id") private val id: Int,
        @field:FieldAlias("count") private val count: Int,
    ) {
        fun getCount() = this.count
        fun getId() = this.id
    }
    
    data class Config(
        @field:FieldAlias("delivery_duration") private val deliveryDuration: Int,
        @field:FieldAlias("delivery_time") private val deliveryTime: Int,
        @field:FieldAlias("days_off") private val daysOff: Set<Int>,
    ) {
        fun getDaysOff() = this.daysOff
        fun getDeliveryDuration() = this.deliveryDuration
        fun getDeliveryTime() = this.deliveryTime
    }
}
