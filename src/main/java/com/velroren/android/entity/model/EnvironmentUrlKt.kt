package com.velroren.android.entity.model

// The "velroren.server" setting, where given, points every environment at that server.
fun Environments.Environment.toUrl() =
    System.getProperty("velroren.server") ?: "https://$apiPrefix.$url"
