package com.velroren.android.entity.model

fun Environments.Environment.toUrl() =
    "https://$apiPrefix.$url"
