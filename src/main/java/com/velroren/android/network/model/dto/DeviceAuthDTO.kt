/*
 * Holds the carrier, device and OS details sent for device authentication, with each property
 * tagged by a FieldAlias equal to its own name. Only the device block has no defaults, so callers
 * must supply its name, platform and uid.
 */
package com.velroren.android.network.model.dto

import android.os.Build

import json.FieldAlias

data class DeviceAuthDTO(
    @FieldAlias("carrier")
    val carrier: CarrierDTO,

    @FieldAlias("device")
    val device: DeviceDTO,

    @FieldAlias("os")
    val os: OsDTO
) {
    data class CarrierDTO(
        @FieldAlias("allowsVOIP")
        val allowsVOIP: Boolean = true
    )

    data class DeviceDTO(
        @FieldAlias("capacity")
        val capacity: String? = null,

        @FieldAlias("name")
        val name: String,

        @FieldAlias("platform")
        val platform: String,

        @FieldAlias("uid")
        val uid: String
    )

    data class OsDTO(
        @FieldAlias("type")
        val type: String = "Android",

        @FieldAlias("version")
        val version: String = "${Build.VERSION.SDK_INT}"
    )
}
