/*
 * Models an order as immutable value objects whose equality, hashing and string form are written
 * out by hand, field by field. Order holds the summary fields. Its nested Detail subclass adds
 * customer, parcel and payment data, and it derives a payment status from a nullable success flag.
 * Each nested type compares and hashes all of its constructor fields, so two instances built from
 * the same values are equal and hash alike in sets and maps.
 */
package com.velroren.android.entity.model

import entity.Entity
import java.util.Date

/**
 * Properties are open so that Detail can override them and feed the same values back through this
 * constructor. Base equality and hashing leave out expireAt, so two plain orders that differ only
 * in expiry count as equal.
 */
open class Order(
    open val id: Int,
    open val code: String,
    open val date: Date,
    open val price: Sku.Price,
    open val status: Status,
    open val items: List<Item>,
    open val address: Address,
    open val expireAt: Date?
) : Entity {

    override fun toString(): String {
        // The text has no expireAt, which matches the fields that equals uses.
        return "Order(id=$id, code='$code', date='$date', price=$price, status=$status, items=$items, address=$address)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class check, so a plain Order is never equal to a Detail even when every shared
        // field matches. This keeps equals symmetric with Detail.equals, which demands a Detail.
        if (javaClass != other?.javaClass) return false

        // The class check above guarantees that this cast succeeds.
        other as Order

        if (id != other.id) return false
        if (code != other.code) return false
        if (date != other.date) return false
        if (price != other.price) return false
        if (status != other.status) return false
        if (items != other.items) return false
        if (address != other.address) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 before adding the next field, so field order matters. Int
        // overflow wraps silently and is harmless here. For example, with id 1 the second step
        // gives 31 plus the hash of code.
        var result = id
        result = 31 * result + code.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + address.hashCode()
        return result
    }

    /**
     * Display data for one order status: a Type plus the text, colours, class name and icon name
     * used to show it. textColor and eventValue may be null.
     */
    class Status(
        val type: Type,
        val text: String,
        val color: String,
        val textColor: String?,
        val className: String,
        val resourceIcon: String,
        val eventValue: String?
    ) : Entity {
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + color.hashCode()
            // A null field adds 0 instead of throwing. equals still tells null apart from a value
            // whose hash happens to be 0.
            result = 31 * result + (textColor?.hashCode() ?: 0)
            result = 31 * result + className.hashCode()
            result = 31 * result + resourceIcon.hashCode()
            result = 31 * result + (eventValue?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Status(type=$type, text=$text, color=$color, textColor=$textColor, class=$className, resourceIcon=$resourceIcon, eventValue=$eventValue)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // An is-check works like an exact class check here because Status is final.
            if (other !is Status) return false

            // Enum values compare by identity.
            if (type != other.type) return false
            if (text != other.text) return false
            if (color != other.color) return false
            if (textColor != other.textColor) return false
            if (className != other.className) return false
            if (resourceIcon != other.resourceIcon) return false
            if (eventValue != other.eventValue) return false

            return true
        }

        enum class Type {
            PROCESSING,
            DELIVERED,
            CANCELED,
            EXPIRED,
            PAYMENT,
            ADDRESS,
            ON_THE_WAY,
            UNKNOWN
        }
    }

    /**
     * A product line in an order summary, with its images.
     */
    class Item(
        val id: Int,
        val name: String,
        val images: List<Image>
    ) : Entity {
        override fun hashCode(): Int {
            var result = id
            result = 31 * result + name.hashCode()
            result = 31 * result + images.hashCode()
            return result
        }

        override fun toString(): String {
            return "Item(id=$id, name=$name, images=$images)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            if (id != other.id) return false
            if (name != other.name) return false
            // List equality compares images pairwise in order with Image.equals, so the same
            // images in a different order make the items unequal.
            if (images != other.images) return false

            return true
        }
    }

    /**
     * The full view of an order. It overrides every base property and passes each one to Order, so
     * base-class code sees the same values.
     */
    class Detail(
        override val id: Int,
        override val code: String,
        override val date: Date,
        override val price: Sku.Price,
        override val status: Status,
        override val items: List<Item>,
        override val address: Address,
        override val expireAt: Date?,
        val customer: Customer,
        val pendingPayment: PendingPayment?,
        val parcels: List<Parcel>,
        val priceDetails: List<NameValue>,
        val paymentSuccess: Boolean?,
        val paymentMethod: OrderPaymentMethod
    ) : Order(id, code, date, price, status, items, address, expireAt) {

        /**
         * Computed once at construction. The when covers true, false and null, so no else branch
         * is needed. It stays out of equals and hashCode because it follows from paymentSuccess,
         * which is included.
         */
        val paymentStatus = when (paymentSuccess) {
            true -> PaymentStatus.SUCCESS
            false -> PaymentStatus.FAILED
            null -> PaymentStatus.PENDING
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + code.hashCode()
            result = 31 * result + date.hashCode()
            result = 31 * result + price.hashCode()
            result = 31 * result + status.hashCode()
            result = 31 * result + items.hashCode()
            result = 31 * result + address.hashCode()
            // Unlike Order.hashCode, this one includes expireAt, with null adding 0.
            result = 31 * result + (expireAt?.hashCode() ?: 0)
            result = 31 * result + customer.hashCode()
            result = 31 * result + (pendingPayment?.hashCode() ?: 0)
            result = 31 * result + parcels.hashCode()
            result = 31 * result + priceDetails.hashCode()
            result = 31 * result + (paymentSuccess?.hashCode() ?: 0)
            result = 31 * result + paymentMethod.hashCode()
            return result
        }

        // Collects the items of all parcels into one list.
        val parcelItems: ArrayList<Cart.Item>
            get() {
                // A new list on every read, so changing the result never touches parcels. Items
                // keep parcel order, an item listed in two parcels appears twice, and an order
                // without parcels gives an empty list.
                val itemList = arrayListOf<Cart.Item>()
                parcels.forEach { itemList.addAll(it.items) }
                return itemList
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requires a Detail, so comparing with a plain Order gives false in both directions.
            if (other !is Detail) return false

            if (id != other.id) return false
            if (code != other.code) return false
            if (date != other.date) return false
            if (price != other.price) return false
            if (status != other.status) return false
            if (items != other.items) return false
            if (address != other.address) return false
            // expireAt takes part here even though base Order equality ignores it.
            if (expireAt != other.expireAt) return false
            if (customer != other.customer) return false
            if (pendingPayment != other.pendingPayment) return false
            if (parcels != other.parcels) return false
            if (priceDetails != other.priceDetails) return false
            if (paymentSuccess != other.paymentSuccess) return false
            if (paymentMethod != other.paymentMethod) return false

            return true
        }

        override fun toString(): String {
            return "Detail(id=$id, code=$code, date=$date, price=$price, status=$status, items=$items, address=$address, expireAt=$expireAt, customer=$customer, pendingPayment=$pendingPayment, parcels=$parcels, priceDetails=$priceDetails, paymentSuccess=$paymentSuccess, paymentMethod=$paymentMethod)"
        }

        /**
         * The buyer shown on an order detail. Two customers are equal when both name and email
         * match exactly.
         */
        class Customer(
            val name: String,
            val email: String
        ) : Entity {
            override fun toString(): String {
                return "Customer(name=$name, email=$email)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Customer) return false

                if (name != other.name) return false
                if (email != other.email) return false

                return true
            }

            override fun hashCode(): Int {
                var result = name.hashCode()
                result = 31 * result + email.hashCode()
                return result
            }
        }

        /**
         * One shipment of the order. Status resolves to Order.Status, and deliveryDate is kept as
         * a String, so equality compares its text rather than a parsed date.
         */
        class Parcel(
            val number: Int,
            val deliveryDate: String,
            val items: List<Cart.Item>,
            val status: Status
        ) : Entity {
            override fun hashCode(): Int {
                var result = number
                result = 31 * result + deliveryDate.hashCode()
                // Hashes the item list in order, consistent with the ordered list comparison in
                // equals.
                result = 31 * result + items.hashCode()
                result = 31 * result + status.hashCode()
                return result
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Parcel) return false

                if (number != other.number) return false
                if (deliveryDate != other.deliveryDate) return false
                if (items != other.items) return false
                if (status != other.status) return false

                return true
            }

            override fun toString(): String {
                return "Parcel(number=$number, deliveryDate=$deliveryDate, items=$items, status=$status)"
            }
        }

        /**
         * Payment still owed on the order: the methods offered and a time given as text. Detail
         * holds null here when there is none.
         */
        class PendingPayment(
            val paymentMethods: List<PaymentMethod>,
            val time: String
        ) : Entity {
            override fun toString(): String {
                return "PendingPayment(time=$time, paymentMethods=$paymentMethods)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PendingPayment) return false

                if (time != other.time) return false
                // The methods must match in the same order for two pending payments to be equal.
                if (paymentMethods != other.paymentMethods) return false

                return true
            }

            override fun hashCode(): Int {
                var result = time.hashCode()
                result = 31 * result + paymentMethods.hashCode()
                return result
            }
        }

        /**
         * The values map one-to-one onto paymentSuccess: true gives SUCCESS, false gives FAILED
         * and null gives PENDING.
         */
        enum class PaymentStatus {
            SUCCESS, FAILED, PENDING
        }

        /**
         * The payment method recorded on the order. Two methods are equal when both id and name
         * match.
         */
        class OrderPaymentMethod(
            val id: Int,
            val name: String
        ) : Entity {
            override fun toString(): String {
                return "OrderPaymentMethod(id=$id, name=$name)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is OrderPaymentMethod) return false

                if (id != other.id) return false
                if (name != other.name) return false

                return true
            }

            override fun hashCode(): Int {
                // Same 31-multiplier scheme as the other types, so equal id and name give equal
                // hashes.
                var result = id
                result = 31 * result + name.hashCode()
                return result
            }
        }
    }
}
