package com.velroren.android.entity.model

import android.os.Parcelable
import entity.Entity
import json.FieldAlias
import kotlinx.parcelize.Parcelize

/**
 * The list of API environments ("velroren-environments"), and those offered per build type.
 */
data class Environments(
    @FieldAlias("environments") val environments: List<Environment>,
    @FieldAlias("available") val available: Available
) : Entity {

    data class Available(
        @FieldAlias("release") val release: List<Environment>
    )

    /**
     * One API backend; its base URL is built by toUrl() from apiPrefix and url.
     */
    @Parcelize
    data class Environment(
        @FieldAlias("id") val id: Int,
        @FieldAlias("name") val name: String,
        @FieldAlias("apiPrefix") val apiPrefix: String,
        @FieldAlias("url") val url: String,
        @FieldAlias("isDefault") val isDefault: Boolean
    ) : Entity, Parcelable
}
