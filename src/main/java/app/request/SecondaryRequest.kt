package app.request

import oa.b_2

class SecondaryRequest {

    @b_2("expires")
    private var expires: String? = null

    @b_2("lastAccess")
    private var lastAccess: String? = null

    @b_2("eTag")
    private var eTag: String? = null

    @b_2("hitCount")
    private var hitCount: Int = 0

    @b_2("comment")
    private var comment: String? = null

    /**
     * Uses the same five fields as equals, with null as 0 and multiplier 31, so equal objects hash
     * alike.
     */
    override fun hashCode(): Int = ((((this.expires?.hashCode() ?: 0) * 31 + (this.lastAccess?.hashCode() ?: 0)) * 31 + (this.eTag?.hashCode() ?: 0)) * 31 + this.hitCount) * 31 + (this.comment?.hashCode() ?: 0)

    override fun toString(): String = "SecondaryRequest(expires=${this.expires}, lastAccess=${this.lastAccess}, eTag=${this.eTag}, hitCount=${this.hitCount}, comment=${this.comment})"

    /**
     * All five fields must match, where null equals only null.
     */
    override fun equals(obj: Any?): Boolean =
        when {
            this === obj -> true
            obj !is SecondaryRequest -> false
            this.expires != obj.expires -> false
            this.lastAccess != obj.lastAccess -> false
            this.eTag != obj.eTag -> false
            this.hitCount != obj.hitCount -> false
            this.comment != obj.comment -> false
            else -> true
        }

}
