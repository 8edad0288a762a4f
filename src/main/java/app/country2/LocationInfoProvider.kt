/*
 * Adapts LocationStore and AuthenticationManager to LocationInfo, each getter returning null when
 * the area, country or authentication is absent.
 */
package app.country2

import app.country.manager.LocationStore
import app.json.LocationInfo
import auth.AuthenticationManager

class LocationInfoProvider(
    val countryManager: LocationStore,
    val authenticationManager: AuthenticationManager,
) : LocationInfo {
    override fun getAreaId(): Int? {
        return countryManager.getArea()?.id
    }

    override fun getCountryCode(): String? {
        return countryManager.getCountry()?.code
    }

    override fun getAuthToken(): String? {
        return authenticationManager.getAuthToken()
    }

    /**
     * The account id comes from the current authentication's access token, so it is null without a
     * token.
     */
    override fun getAccountId(): String? {
        return authenticationManager.getAuthentication()?.token?.accessToken
    }
}
