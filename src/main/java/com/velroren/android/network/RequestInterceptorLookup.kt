package com.velroren.android.network

import kotlin.jvm.internal.Ref

internal suspend fun RequestInterceptor.lookup(
    accessToken: Ref.ObjectRef<String?>,
    refreshToken: Ref.ObjectRef<String?>,
    expiresIn: Ref.ObjectRef<Int?>
) {
    // Fills the caller's refs from stored configuration; each of the three values may be null.
    accessToken.element = persistentConfiguration.getAccessToken()
    refreshToken.element = persistentConfiguration.getRefreshToken()
    expiresIn.element = persistentConfiguration.getExpiresIn()
}
