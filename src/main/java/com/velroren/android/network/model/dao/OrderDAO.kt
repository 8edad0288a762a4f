/*
 * Maps order data read from the server into the app's order model types. Each DAO holds raw fields
 * read from the key named in its @FieldAlias, and its map() builds the model by calling map() on
 * its nested DAOs, so one call on the top object converts the whole tree. OrderDAO gives the
 * list-level Order. Its nested DetailDAO gives Order.Detail, reusing ItemDAO and StatusDAO and
 * adding customer, pending payment, parcels, price lines and payment method. Date strings use the
 * pattern yyyy-MM-dd HH:mm:ss, and status type strings are reduced to a fixed enum.
 */
package com.velroren.android.network.model.dao

import com.velroren.android.entity.model.NameValue
import com.velroren.android.entity.model.Order
import com.velroren.android.entity.model.Sku
import entity.Entity
import app.result.Parseable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import json.FieldAlias
import app.coroutines.internal.AppUtils.parseUtcDate

/**
 * Every field has a default, so a key missing from the input leaves a zero, empty or null value
 * instead of failing.
 */
class OrderDAO(
    @FieldAlias("address") private var address: AddressDAO = AddressDAO(),
    @FieldAlias("code") private var code: String = "",
    @FieldAlias("date") private var date: String = "",
    @FieldAlias("expire_at") private var expireAt: String? = null,
    @FieldAlias("id") private var id: Int = 0,
    @FieldAlias("items") private var items: List<ItemDAO> = emptyList(),
    @FieldAlias("pay") private var pay: Double = 0.0,
    @FieldAlias("status") private var status: StatusDAO = StatusDAO()
) : Parseable<Order> {
    /**
     * Only the paid amount goes into Sku.Price; its other three arguments are always null, false
     * and null. The date is always run through parseUtcDate, but expireAt is parsed only when
     * present, so a missing expire_at stays null.
     */
    override fun map(): Order = Order(
        id = id,
        code = code,
        date = date.parseUtcDate("yyyy-MM-dd HH:mm:ss"),
        price = Sku.Price(pay, null, false, null),
        status = status.map(),
        items = items.map(ItemDAO::map),
        address = address.map(),
        expireAt = expireAt?.let { expire -> expire.parseUtcDate("yyyy-MM-dd HH:mm:ss") }
    )

    /**
     * One ordered product; its images are converted one by one and keep their order, and an empty
     * images list gives no images.
     */
    data class ItemDAO(
        @FieldAlias("id") private var id: Int = 0,
        @FieldAlias("name") private var name: String = "",
        @FieldAlias("images") private var images: List<ImageDAO> = emptyList()
    ) : Parseable<Order.Item> {
        override fun map(): Order.Item = Order.Item(
            id = id,
            name = name,
            images = images.map(ImageDAO::map)
        )
    }

    /**
     * All status fields have defaults, so a missing status object still maps to a status with
     * empty text and UNKNOWN type.
     */
    data class StatusDAO(
        @FieldAlias("text") private var text: String = "",
        @FieldAlias("color") private var color: String = "",
        @FieldAlias("text_color") private var textColor: String? = null,
        @FieldAlias("resource_icon") private var resourceIcon: String? = null,
        @FieldAlias("_class") private var `class`: String = "",
        @FieldAlias("e") private var e: String = "",
        @FieldAlias("type") private var type: String? = null
    ) : Parseable<Order.Status> {
        /**
         * A null resourceIcon becomes an empty string, while a null textColor is passed on as
         * null. The type string must match exactly, case included: "delivered" gives DELIVERED,
         * but "Delivered", null or any unlisted value gives UNKNOWN.
         */
        override fun map(): Order.Status = Order.Status(
            text = text,
            color = color,
            textColor = textColor,
            resourceIcon = resourceIcon.orEmpty(),
            className = `class`,
            eventValue = e,
            type = when (type) {
                "ontheway" -> Order.Status.Type.ON_THE_WAY
                "payment" -> Order.Status.Type.PAYMENT
                "canceled" -> Order.Status.Type.CANCELED
                "address" -> Order.Status.Type.ADDRESS
                "delivered" -> Order.Status.Type.DELIVERED
                "processing" -> Order.Status.Type.PROCESSING
                "expired" -> Order.Status.Type.EXPIRED
                else -> Order.Status.Type.UNKNOWN
            }
        )
    }

    /**
     * Full view of one order: repeats the OrderDAO fields and adds customer, pending payment,
     * parcels, price lines, payment result and payment method.
     */
    data class DetailDAO(
        @FieldAlias("id") private var id: Int = 0,
        @FieldAlias("code") private var code: String = "",
        @FieldAlias("date") private var date: String = "",
        @FieldAlias("pay") private var pay: Double = 0.0,
        @FieldAlias("status") private var status: StatusDAO = StatusDAO(),
        @FieldAlias("items") private var items: List<ItemDAO> = emptyList(),
        @FieldAlias("customer") private var customer: CustomerDAO = CustomerDAO(),
        @FieldAlias("pendingpayment") private var pendingPayment: PendingPaymentDAO? = null,
        @FieldAlias("address") private var address: AddressDAO = AddressDAO(),
        @FieldAlias("parcels") private var parcels: List<ParcelDAO> = emptyList(),
        @FieldAlias("price_details") private var priceDetails: List<PriceDetailDAO> = emptyList(),
        @FieldAlias("paymentsuccess") private var paymentSuccess: Boolean? = null,
        @FieldAlias("paymentmethod") private var paymentmethod: OrderPaymentMethodDAO = OrderPaymentMethodDAO(),
        @FieldAlias("expire_at") private var expireAt: String? = null
    ) : Parseable<Order.Detail> {


        /**
         * pendingPayment and paymentSuccess stay null when absent. The other nested objects fall
         * back to their default DAOs, so they always map to a value.
         */
        override fun map(): Order.Detail = Order.Detail(
            id = id,
            code = code,
            date = date.parseUtcDate("yyyy-MM-dd HH:mm:ss"),
            price = Sku.Price(pay, null, false, null),
            status = status.map(),
            items = items.map(ItemDAO::map),
            customer = customer.map(),
            pendingPayment = pendingPayment?.map(),
            address = address.map(),
            parcels = parcels.map(ParcelDAO::map),
            priceDetails = priceDetails.map(PriceDetailDAO::map),
            paymentSuccess = paymentSuccess,
            paymentMethod = paymentmethod.map(),
            expireAt = expireAt?.let { expire -> expire.parseUtcDate("yyyy-MM-dd HH:mm:ss") }
        )

        data class PendingPaymentDAO(
            @FieldAlias("time") private var time: String = "",
            @FieldAlias("methods") private var paymentMethods: List<PaymentMethodDAO> = emptyList()
        ) : Parseable<Order.Detail.PendingPayment> {
            // Reads time as UTC with the full date-time pattern, then shows only hour and minute
            // in the device's default time zone; for example, 14:30:00 UTC shows as 16:30 on a
            // device two hours ahead. The string must match the pattern from its start, because
            // DateFormat.parse throws ParseException otherwise.
            override fun map(): Order.Detail.PendingPayment {
                // The server time is UTC; it is shown as local HH:mm
                val timeFormatter  = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(time)
                val formattedTime = SimpleDateFormat("HH:mm", Locale.ENGLISH).apply {
                    timeZone = TimeZone.getDefault()
                }.run {
                    timeFormatter?.let(this::format) ?: time
                }
                return Order.Detail.PendingPayment(
                    paymentMethods = paymentMethods.map(PaymentMethodDAO::map),
                    time = formattedTime
                )
            }
        }

        data class CustomerDAO(
            @FieldAlias("name") private var name: String = "",
            @FieldAlias("email") private var email: String = ""
        ) : Parseable<Order.Detail.Customer> {
            override fun map(): Order.Detail.Customer = Order.Detail.Customer(
                name = name,
                email = email
            )
        }

        data class ParcelDAO(
            @FieldAlias("number") private var number: Int = 0,
            @FieldAlias("delivery_date") private var deliveryDate: String = "",
            @FieldAlias("items") private var items: List<CartAvailabilityDAO.ItemDAO> = emptyList(),
            @FieldAlias("status") private var status: StatusDAO = StatusDAO()
        ) : Parseable<Order.Detail.Parcel> {
            override fun map(): Order.Detail.Parcel {
                // Each parcel item becomes a cart item through toCartItem with a null argument;
                // deliveryDate is passed on as the raw string, not parsed.
                return Order.Detail.Parcel(
                    number = number,
                    deliveryDate = deliveryDate,
                    items = items.map { it.toCartItem(null) },
                    status = status.map()
                )
            }
        }

        data class OrderPaymentMethodDAO(
            @FieldAlias("id") private var id: Int = 0,
            @FieldAlias("name") private var name: String = ""
        ) : Parseable<Order.Detail.OrderPaymentMethod> {
            override fun map(): Order.Detail.OrderPaymentMethod {
                return Order.Detail.OrderPaymentMethod(id = id, name = name)
            }
        }

        data class PriceDetailDAO(
            @FieldAlias("title") private var title: String = "",
            @FieldAlias("value") private var value: String = "",
            @FieldAlias("options") private var options: OptionsDAO? = null,
            @FieldAlias("e") private var event: EventDAO = EventDAO()
        ) : Parseable<NameValue> {
            /**
             * title becomes the NameValue name. bold and hide become false both when options is
             * absent and when a flag inside it is null. event is always mapped, from a default
             * EventDAO if the key was missing.
             */
            override fun map(): NameValue = NameValue(
                name = title,
                value = value,
                bold = options?.bold ?: false,
                hide = options?.hide ?: false,
                event = event.map()
            )

            data class OptionsDAO(
                @FieldAlias("hide") var hide: Boolean? = null,
                @FieldAlias("bold") var bold: Boolean? = null
            )
        }
    }

}
