package com.velroren.android.network

import kotlin.jvm.internal.Ref

internal suspend fun RequestInterceptor.lookup(
    accessToken: Ref.ObjectRef<String?>,
    refreshToken: Ref.ObjectRef<String?>,
    expiresIn: Ref.ObjectRef<Int?>
) {
    // Fills the caller's refs from stored configuration; each of the three values may be null.
    // The configuration holds the token, the country code and the area id (what intercept reads).
    accessToken.element = persistentConfiguration.getAuthToken()
    refreshToken.element = persistentConfiguration.getCountryCode()
    expiresIn.element = persistentConfiguration.getAreaId()
}
