package com.velroren.android.network

import kotlin.time.Duration

/**
 * Sets up the API client's environment: every network client reads it from AppInfo.instance.
 */
object ECSDKEnvironmentConfiguration {

    /**
     * Replaces AppInfo.instance; clients built before keep the previous one.
     */
    fun initializeWith(
        baseUrl: String,
        defaultLanguageIdentifier: String,
        apiVersion: Int,
        requestTimeout: Duration,
        bodyKey: () -> String,
        hashKey: () -> String
    ) {
        AppInfo.instance = AppInfo(baseUrl, defaultLanguageIdentifier, apiVersion, requestTimeout, bodyKey, hashKey)
    }
}
