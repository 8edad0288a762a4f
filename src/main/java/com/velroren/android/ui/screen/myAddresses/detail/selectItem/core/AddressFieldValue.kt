/*
 * Parcelable, sealed set of options an address field can hold: a country with all its dial codes,
 * or a phone entry with a single dial code.
 */
package com.velroren.android.ui.screen.myAddresses.detail.selectItem.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class AddressFieldValue : Parcelable {
    @Parcelize
    data class Country(
        val id: String,
        val name: String,
        val native: String,
        val phoneDialCodes: List<String>,
        val emoji: String
    ) : AddressFieldValue() {
        /**
         * Read-only alias of native with no backing field, so it adds nothing to the parcel,
         * equals or copy.
         */
        val nativeName: String get() = native
    }

    @Parcelize
    data class Phone(
        val id : String,
        val name: String,
        val native: String,
        val phoneDialCode: String,
        val emoji: String
    ) : AddressFieldValue() {
        val nativeName: String get() = native
    }
}
