/*
 * Holds one content entry mapped to JSON through FieldAlias names; only mimeType has no default.
 */
package app.content

import json.FieldAlias

data class Content(
    @FieldAlias("size")
    val size: Long? = null,
    @FieldAlias("compression")
    val compression: Int? = null,
    @FieldAlias("mimeType")
    val mimeType: String,
    @FieldAlias("text")
    val text: String? = null,
    @FieldAlias("encoding")
    val encoding: String? = null,
    @FieldAlias("comment")
    val comment: String? = null,
) {
    companion object {
        /**
         * Unlike the constructor defaults, DEFAULT sets size and compression to 0 and text to an
         * empty string rather than null.
         */
        val DEFAULT: Content = Content(
            size = 0,
            compression = 0,
            mimeType = "text/plain",
            text = "",
            encoding = null,
            comment = null,
        )
    }
}
