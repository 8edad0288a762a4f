/*
 * Holds package configuration read from JSON through FieldAlias keys and turns it into the
 * entity-layer PackageConfiguration. map() converts each of the three lists element by element and
 * keeps their order, so an empty list becomes an empty list in the entity. Duration entries reuse
 * the DurationDelivery type nested in PackageDAO.DetailDAO instead of declaring their own.
 */
package com.velroren.android.network.model.dao

import entity.Entity
import json.FieldAlias
import app.result.Parseable

data class PackageConfigurationDAO(
    @FieldAlias("duration_delivery") val durationDeliveries: List<PackageDAO.DetailDAO.DurationDelivery>,
    @FieldAlias("delivery_time_options") val deliveryTimeOptions: List<DeliveryTimeOptionDAO>,
    @FieldAlias("days_off_options") val dayOffOptions: List<DaysOffOptionDAO>,
) : Parseable<com.velroren.android.entity.model.PackageConfiguration> {
    override fun map(): com.velroren.android.entity.model.PackageConfiguration = com.velroren.android.entity.model.PackageConfiguration(
        durationDeliveries.map { com.velroren.android.entity.model.Package.Detail.DurationDelivery(it.id, it.title) },
        deliveryTimeOptions.map {
            com.velroren.android.entity.model.PackageConfiguration.DeliveryTimeOption(
                id = it.id,
                title = it.title,
                badge = com.velroren.android.entity.model.PackageConfiguration.DeliveryTimeOption.Badge(it.badge.title, it.badge.color)
            )
        },
        dayOffOptions.map {
            com.velroren.android.entity.model.PackageConfiguration.DaysOffOption(it.id, it.title)
        }
    )

    data class DeliveryTimeOptionDAO(
        @FieldAlias("id") val id: Int,
        @FieldAlias("title") val title: String,
        @FieldAlias("badge") val badge: Badge,
    ) {
        data class Badge(
            @FieldAlias("title") val title: String,
            @FieldAlias("color") val color: String
        )
    }

    data class DaysOffOptionDAO(
        @FieldAlias("id") val id: Int,
        @FieldAlias("title") val title: String,
    )
}
