/*
 * Category and its subclass Category.WithMedia are id-and-name values that are also Parcelable, so
 * they can be written to and read back from an Android Parcel. Category writes its id and name;
 * WithMedia reuses that step and appends its media image. Each class reads back through its own
 * CREATOR, and each CREATOR must read fields in the same order they were written. Equality and
 * hashing use the same fields as the parcel format.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

open class Category(
        open val id: Int,
        open val name: String
) : Entity, Parcelable {

    /**
     * WithMedia passes id2 up as the base id and also overrides id to return id2, so both views of
     * the id always agree.
     */
    class WithMedia(val id2: Int, val media: Image, override val name: String) : Category(id2, name) {

        /**
         * Combines id2, name and media with the usual 31 multiplier, matching the three fields
         * compared in equals.
         */
        override fun hashCode(): Int {
            var result = id2
            result = 31 * result + name.hashCode()
            result = 31 * result + media.hashCode()
            return result
        }

        override val id: Int get() = id2

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The is-check means a WithMedia is only ever equal to another WithMedia.
            if (other !is WithMedia) return false

            if (id2 != other.id2) return false
            if (name != other.name) return false
            if (media != other.media) return false

            return true
        }

        override fun toString(): String {
            return "WithMedia(id=$id2, name=$name, media=$media)"
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The base method writes id and then name; media must come after them because
            // createFromParcel below reads in that order.
            super.writeToParcel(parcel, flags)
            parcel.writeParcelable(media, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WithMedia> = object : Parcelable.Creator<WithMedia> {
                override fun createFromParcel(parcel: Parcel): WithMedia {
                    val id = parcel.readInt()
                    val name = parcel.readString()!!
                    return WithMedia(id, parcel.readParcelable(Image::class.java.classLoader)!!, name)
                }

                override fun newArray(size: Int) = arrayOfNulls<WithMedia>(size)
            }
        }

    }

    // Parcelable implementation
    final override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(id)
        writeString(name)
    }

    /**
     * Comparing javaClass keeps a plain Category from equalling a WithMedia that has the same id
     * and name.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Category

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, id 3 and name "a" give 31 * 3 + 97 = 190; overflow simply wraps within Int.
        var result = id
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String = "Category(id=$id, name='$name')"

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
            // Reads only id and name, so data written by WithMedia must be read with
            // WithMedia.CREATOR, which also reads the media that follows.
            override fun createFromParcel(parcel: Parcel) = Category(
                    parcel.readInt(),
                    parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }

    }

}
