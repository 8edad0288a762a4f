package json

import com.google.gson.annotations.SerializedName

/**
 * The JSON name of a field, as read and written by Gson.
 */
typealias FieldAlias = SerializedName
