/*
 * Gson maps five JSON keys onto private fields, and the class gives them value semantics. equals
 * and hashCode cover the same five fields, so equal objects always hash equally.
 */
package app.request

import com.google.gson.annotations.SerializedName

class SecondaryRequest {

    @SerializedName("expires")
    private var expires: String? = null

    @SerializedName("lastAccess")
    private var lastAccess: String? = null

    @SerializedName("eTag")
    private var eTag: String? = null

    @SerializedName("hitCount")
    private var hitCount: Int = 0

    @SerializedName("comment")
    private var comment: String? = null

    /**
     * Null strings contribute 0 to the hash. For example, with every string null and hitCount 3,
     * the steps give 0, 0, 0, then 0*31+3=3, then 3*31+0=93.
     */
    override fun hashCode(): Int = ((((this.expires?.hashCode() ?: 0) * 31 + (this.lastAccess?.hashCode() ?: 0)) * 31 + (this.eTag?.hashCode() ?: 0)) * 31 + this.hitCount) * 31 + (this.comment?.hashCode() ?: 0)

    override fun toString(): String = "SecondaryRequest(expires=${this.expires}, lastAccess=${this.lastAccess}, eTag=${this.eTag}, hitCount=${this.hitCount}, comment=${this.comment})"

    override fun equals(obj: Any?): Boolean =
        when {
            this === obj -> true
            obj !is SecondaryRequest -> false
            // Fields are compared in declaration order, and the first difference returns false
            // without checking the rest.
            this.expires != obj.expires -> false
            this.lastAccess != obj.lastAccess -> false
            this.eTag != obj.eTag -> false
            this.hitCount != obj.hitCount -> false
            this.comment != obj.comment -> false
            else -> true
        }

}
