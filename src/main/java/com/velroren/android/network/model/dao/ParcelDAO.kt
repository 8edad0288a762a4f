/*
 * Converts a parsed parcel payload into the Parcel entity, handing each cart item and delivery
 * method to its own mapper. The delivery-method mapper does most of the work. It turns a flat list
 * of time slots, stamped as "yyyy-MM-dd HH:mm:ss" text, into one group per day. Each group carries
 * English day and date labels, and its slots carry 24-hour start and end times. Every formatter
 * uses Locale.ENGLISH, so the labels do not change with the device locale.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Parcel
import java.text.SimpleDateFormat
import java.util.Locale
import json.FieldAlias

data class ParcelDAO(
    @FieldAlias("items") private val items: List<CartAvailabilityDAO.ItemDAO>,
    @FieldAlias("delivery_date") private val deliveryDate: String,
    @FieldAlias("hash") private val hash: String,
    @FieldAlias("delivery_methods") private val deliveryMethods: List<DeliveryMethodDAO>,
) : Parseable<Parcel> {
    /**
     * Items go through toCartItem with a null argument. Delivery date and hash are copied
     * unchanged, and delivery methods keep their order.
     */
    override fun map(): Parcel {
        return Parcel(
            items = items.map { it.toCartItem(null) },
            deliveryDate = deliveryDate,
            hash = hash,
            deliveryMethods = deliveryMethods.map { it.map() },
        )
    }

    data class DeliveryMethodDAO(
        @FieldAlias("id") private val id: Int,
        @FieldAlias("slug") private val slug: String,
        @FieldAlias("name") private val name: String,
        @FieldAlias("subtitle") private val subtitle: String,
        @FieldAlias("image") private val image: ImageDAO,
        @FieldAlias("is_selected") private val isSelected: Boolean,
        @FieldAlias("method") private val method: String,
        @FieldAlias("price") private val price: SkuDAO.PriceDAO,
        @FieldAlias("is_disabled") private val isDisabled: Boolean,
        @FieldAlias("disabledtext") private val disabledText: String?,
        @FieldAlias("timeslots") private val timeSlots: List<TimeSlotDAO>?,
        @FieldAlias("is_free") private val isFree: Boolean?,
    ) : Parseable<Parcel.DeliveryMethod> {
        /**
         * Type is TIME_SLOT only when method is exactly "timeslot"; any other text, including a
         * different letter case, gives OTHER. A missing is_free becomes false.
         */
        override fun map(): Parcel.DeliveryMethod {
            // This format parses each slot's full start and end stamp. Text that does not match
            // makes parse throw, which aborts the mapping of the whole method.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            return Parcel.DeliveryMethod(
                id = id,
                slug = slug,
                name = name,
                subtitle = subtitle,
                image = image.map(),
                isSelected = isSelected,
                type = if (method == "timeslot") Parcel.DeliveryMethod.Type.TIME_SLOT else Parcel.DeliveryMethod.Type.OTHER,
                price = price.map(),
                isDisabled = isDisabled,
                disabledText = disabledText,
                method = method,
                // Time slots are grouped by the day part of their start date
                dates = timeSlots?.groupBy {
                    // The key is the text before the first space, so a stamp shaped "yyyy-MM-dd
                    // HH:mm:ss" groups under its "yyyy-MM-dd" part. groupBy keeps the days in
                    // first-seen order and keeps the slots' order within each day.
                    val date = it.startDate.split(" ").first()
                    return@groupBy date
                }?.map { dates ->
                    val date = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(dates.key)!!
                    Parcel.DeliveryMethod.Date(
                        nameOfDay = SimpleDateFormat("EEE", Locale.ENGLISH).format(date),
                        nameOfDate = SimpleDateFormat("MMM dd", Locale.ENGLISH).format(date),
                        timeSlots = dates.value.map {
                            // Times are reparsed from the full stamp and reformatted to "HH:mm",
                            // so 14:30:00 becomes "14:30" and seconds are dropped. A missing slot
                            // disabledText becomes an empty string, while the method-level one
                            // stays null.
                            Parcel.DeliveryMethod.Date.TimeSlot(
                                id = it.id,
                                date = SimpleDateFormat(
                                    "dd/MM/yyyy",
                                    Locale.ENGLISH
                                ).format(date),
                                startTime = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(
                                    dateFormat.parse(it.startDate)!!
                                ),
                                endTime = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(
                                    dateFormat.parse(it.endDate)!!
                                ),
                                isDisabled = it.isDisabled,
                                disabledText = it.disabledText ?: "",
                                isSelected = it.isSelected,
                            )
                        }
                    )
                },
                isFreeByFreeShipping = isFree ?: false,
            )
        }

        /**
         * Both localized_* strings must match the "yyyy-MM-dd HH:mm:ss" pattern, or mapping fails.
         */
        data class TimeSlotDAO(
            @FieldAlias("id") val id: Int,
            @FieldAlias("localized_start_date") val startDate: String,
            @FieldAlias("localized_end_date") val endDate: String,
            @FieldAlias("is_disabled") val isDisabled: Boolean,
            @FieldAlias("disabledtext") val disabledText: String?,
            @FieldAlias("is_selected") val isSelected: Boolean,
        )
    }
}
