/*
 * Country describes a country: its names and currency labels in English and Arabic, a currency
 * code and decimal count, an image, a center location, a dialing code, per-language static page
 * texts, an international flag, an optional free-shipping rule and an optional flag string.
 * Country and its nested StaticPages, FreeShipping, FreeShipping.DeliveryMethod and
 * FreeShipping.Name are Parcelable. Each writeToParcel writes fields in declaration order and
 * writes nested objects inline through their own writeToParcel, and each CREATOR reads them back
 * in that same order. Equality and hashing in every class cover exactly the fields that are
 * parcelled.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

/**
 * Text comes in EN/AR pairs. currencyISO, freeShipping and flag are the only nullable fields, and
 * each is given a null-safe encoding when parcelled.
 */
class Country(

        val id: Int,
        val nameEN: String,
        val nameAR: String,
        val code: String,
        val currencyEn: String,
        val currencyAr: String,
        val currencyISO: String?,
        val decimals: Int,
        val image: Image,
        val center: Location,
        val dialCode: String,
        val staticPagesEN: StaticPages,
        val staticPagesAR: StaticPages,
        val isInternational: Boolean,
        val freeShipping: FreeShipping?,
        val flag: String?

) : Entity, Parcelable {

    /** The country's image, shown as its icon. */
    val icon: Image get() = image

    /**
     * Folds the fields in declaration order with the 31 multiplier. Null fields add 0 and
     * isInternational adds 1 or 0, and Int overflow wraps silently. The fields must stay the same
     * as the ones equals compares.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + nameEN.hashCode()
        result = 31 * result + nameAR.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + currencyEn.hashCode()
        result = 31 * result + currencyAr.hashCode()
        result = 31 * result + (currencyISO?.hashCode() ?: 0)
        result = 31 * result + decimals
        result = 31 * result + image.hashCode()
        result = 31 * result + center.hashCode()
        result = 31 * result + dialCode.hashCode()
        result = 31 * result + staticPagesEN.hashCode()
        result = 31 * result + staticPagesAR.hashCode()
        result = 31 * result + (if (isInternational) 1 else 0)
        result = 31 * result + (freeShipping?.hashCode() ?: 0)
        result = 31 * result + (flag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Country(id=$id, nameEN=$nameEN, nameAR=$nameAR, code=$code, currencyEn=$currencyEn, currencyAr=$currencyAr, currencyISO=$currencyISO, decimals=$decimals, image=$image, center=$center, dialCode=$dialCode, staticPagesEN=$staticPagesEN, staticPagesAR=$staticPagesAR, isInternational=$isInternational, freeShipping=$freeShipping, flag=$flag)"
    }

    // Parcelable implementation
    override fun describeContents(): Int = 0
    /**
     * This write order is the wire format: adding, removing or reordering a line here needs the
     * same change in createFromParcel, or every later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(id)
        writeString(nameEN)
        writeString(nameAR)
        writeString(code)
        writeString(currencyEn)
        writeString(currencyAr)
        // writeString accepts null, so currencyISO and flag need no presence marker; readString
        // returns null for them.
        writeString(currencyISO)
        writeInt(decimals)
        // Nested objects are written inline without a class name, so the reader calls
        // Image.CREATOR and Location.CREATOR directly, in this same order.
        image.writeToParcel(this, flags)
        center.writeToParcel(this, flags)
        writeString(dialCode)
        staticPagesEN.writeToParcel(this, flags)
        staticPagesAR.writeToParcel(this, flags)
        writeInt(if (isInternational) 1 else 0)
        // freeShipping is written inline, so its absence must be marked explicitly: 0 means null
        // and 1 means its fields follow.
        if (freeShipping == null) writeInt(0) else {
            writeInt(1)
            freeShipping.writeToParcel(this, flags)
        }
        writeString(flag)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Country> = object : Parcelable.Creator<Country> {
            // Each non-null string is read with !!, so a parcel holding null in one of those
            // positions throws a NullPointerException instead of building a Country.
            override fun createFromParcel(parcel: Parcel) = Country(
                    id = parcel.readInt(),
                    nameEN = parcel.readString()!!,
                    nameAR = parcel.readString()!!,
                    code = parcel.readString()!!,
                    currencyEn = parcel.readString()!!,
                    currencyAr = parcel.readString()!!,
                    currencyISO = parcel.readString(),
                    decimals = parcel.readInt(),
                    image = Image.CREATOR.createFromParcel(parcel),
                    center = Location.CREATOR.createFromParcel(parcel),
                    dialCode = parcel.readString()!!,
                    staticPagesEN = StaticPages.CREATOR.createFromParcel(parcel),
                    staticPagesAR = StaticPages.CREATOR.createFromParcel(parcel),
                    isInternational = parcel.readInt() != 0,
                    freeShipping = if (parcel.readInt() == 0) null else FreeShipping.CREATOR.createFromParcel(parcel),
                    flag = parcel.readString()
            )

            override fun newArray(size: Int): Array<Country?> = arrayOfNulls(size)
        }

    }

    /**
     * Country is not open, so the is-check here accepts only Country instances. It compares the
     * same sixteen fields that hashCode folds.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Country) return false

        if (id != other.id) return false
        if (nameEN != other.nameEN) return false
        if (nameAR != other.nameAR) return false
        if (code != other.code) return false
        if (currencyEn != other.currencyEn) return false
        if (currencyAr != other.currencyAr) return false
        if (currencyISO != other.currencyISO) return false
        if (decimals != other.decimals) return false
        if (image != other.image) return false
        if (center != other.center) return false
        if (dialCode != other.dialCode) return false
        if (staticPagesEN != other.staticPagesEN) return false
        if (staticPagesAR != other.staticPagesAR) return false
        if (isInternational != other.isInternational) return false
        if (freeShipping != other.freeShipping) return false
        if (flag != other.flag) return false

        return true
    }

    /**
     * Holds three texts; Country keeps one instance for English and one for Arabic, and parcels
     * the English one first.
     */
    class StaticPages(
            val aboutUs: String,
            val terms: String,
            val privacyPolicy: String
    ) : Entity, Parcelable {

        override fun hashCode(): Int {
            var result = aboutUs.hashCode()
            result = 31 * result + terms.hashCode()
            result = 31 * result + privacyPolicy.hashCode()
            return result
        }

        override fun toString(): String {
            return "StaticPages(aboutUs=$aboutUs, terms=$terms, privacyPolicy=$privacyPolicy)"
        }

        // Parcelable implementation
        override fun describeContents(): Int = 0
        /**
         * Writes aboutUs, terms and privacyPolicy, the order createFromParcel reads them in.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(aboutUs)
            writeString(terms)
            writeString(privacyPolicy)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StaticPages) return false

            if (aboutUs != other.aboutUs) return false
            if (terms != other.terms) return false
            if (privacyPolicy != other.privacyPolicy) return false

            return true
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<StaticPages> = object : Parcelable.Creator<StaticPages> {
                // All three are read with !!, because writeToParcel only ever stores non-null
                // strings for them.
                override fun createFromParcel(parcel: Parcel) = StaticPages(
                        aboutUs = parcel.readString()!!,
                        terms = parcel.readString()!!,
                        privacyPolicy = parcel.readString()!!
                )

                override fun newArray(size: Int): Array<StaticPages?> = arrayOfNulls(size)
            }

        }

    }

    /**
     * Holds an amount as a Double, a percentage as an Int and a delivery method that carries its
     * own bilingual name.
     */
    class FreeShipping(
            val unlockAmount: Double,
            val triggerPercentage: Int,
            val deliveryMethod: DeliveryMethod
    ) : Parcelable {

        /**
         * Pairs a method string with a bilingual Name. The name is written inline straight after
         * the method string.
         */
        class DeliveryMethod(
                val method: String,
                val name: Name
        ) : Parcelable {

            // Parcelable implementation
            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
                writeString(method)
                name.writeToParcel(this, flags)
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DeliveryMethod) return false

                if (method != other.method) return false
                if (name != other.name) return false

                return true
            }

            override fun hashCode(): Int {
                var result = method.hashCode()
                result = 31 * result + name.hashCode()
                return result
            }

            override fun toString(): String {
                return "DeliveryMethod(method=$method, name=$name)"
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<FreeShipping.DeliveryMethod> = object : Parcelable.Creator<FreeShipping.DeliveryMethod> {
                    // Reads method first, then the Name's two strings, mirroring writeToParcel.
                    override fun createFromParcel(parcel: Parcel) = FreeShipping.DeliveryMethod(
                            method = parcel.readString()!!,
                            name = Name.CREATOR.createFromParcel(parcel)
                    )

                    override fun newArray(size: Int): Array<FreeShipping.DeliveryMethod?> = arrayOfNulls(size)
                }

            }

        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FreeShipping) return false

            // compareTo is used in place of ==, so NaN equals NaN while 0.0 and -0.0 differ. This
            // matches Double.hashCode on the next lines, keeping equal objects' hashes equal.
            if (unlockAmount.compareTo(other.unlockAmount) != 0) return false
            if (triggerPercentage != other.triggerPercentage) return false
            if (deliveryMethod != other.deliveryMethod) return false

            return true
        }

        override fun hashCode(): Int {
            // Double.hashCode is derived from the value's bits, so for example 0.0 and -0.0 hash
            // differently, consistent with the compareTo check in equals.
            var result = unlockAmount.hashCode()
            result = 31 * result + triggerPercentage
            result = 31 * result + deliveryMethod.hashCode()
            return result
        }

        override fun toString(): String {
            return "FreeShipping(unlockAmount=$unlockAmount, triggerPercentage=$triggerPercentage, deliveryMethod=$deliveryMethod)"
        }

        /**
         * Holds an English and an Arabic name. Both are non-null strings, written en first.
         */
        class Name(val en: String, val ar: String) : Parcelable {

            // Parcelable implementation
            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
                writeString(en)
                writeString(ar)
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<Name> = object : Parcelable.Creator<Name> {
                    // Arguments are evaluated left to right, so en is read before ar, as written.
                    override fun createFromParcel(parcel: Parcel) = Name(
                            en = parcel.readString()!!, ar = parcel.readString()!!
                    )

                    override fun newArray(size: Int): Array<Name?> = arrayOfNulls(size)
                }

            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Name) return false

                if (en != other.en) return false
                if (ar != other.ar) return false

                return true
            }

            override fun hashCode(): Int {
                var result = en.hashCode()
                result = 31 * result + ar.hashCode()
                return result
            }

            override fun toString(): String {
                return "Name(en=$en, ar=$ar)"
            }

        }

        // Parcelable implementation
        override fun describeContents(): Int = 0
        /**
         * Writes the Double, then the Int, then the delivery method inline; the CREATOR below
         * reads the same sequence.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeDouble(unlockAmount)
            writeInt(triggerPercentage)
            deliveryMethod.writeToParcel(this, flags)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<FreeShipping> = object : Parcelable.Creator<FreeShipping> {
                // Reads unlockAmount, triggerPercentage, then the nested delivery method, in that
                // order.
                override fun createFromParcel(parcel: Parcel) = FreeShipping(
                        unlockAmount = parcel.readDouble(),
                        triggerPercentage = parcel.readInt(),
                        deliveryMethod = DeliveryMethod.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<FreeShipping?> = arrayOfNulls(size)
            }

        }

    }

}
