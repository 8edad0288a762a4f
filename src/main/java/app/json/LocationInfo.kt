package app.json

/**
 * What the API client sends with each request about the user: the session token and the selected
 * country and area.
 */
interface LocationInfo {
    fun getAreaId(): Int?

    fun getCountryCode(): String?

    fun getAuthToken(): String?

    fun getAccountId(): String?
}
