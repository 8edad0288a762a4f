/*
 * Holds one image record under its FieldAlias keys; map() builds the Image entity, turning the
 * format string into an enum and a null placeholder flag into false.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Image
import json.FieldAlias

data class ImageDAO(
    @field:FieldAlias("url")
    val url: String,

    @field:FieldAlias("format")
    private val format: String,

    @field:FieldAlias("blurhash")
    private val blurHash: String? = null,

    @field:FieldAlias("is_placeholder")
    val isPlaceHolder: Boolean? = null
) : Parseable<Image> {

    /**
     * The "gif" test is case-sensitive, so "GIF" maps to JPEG.
     */
    override fun map(): Image {
        return Image(
            // Any format other than "gif" is treated as JPEG.
            format = if (format == "gif") Image.Format.GIF else Image.Format.JPEG,
            url = url,
            blurHash = blurHash,
            isPlaceholder = isPlaceHolder ?: false
        )
    }
}
