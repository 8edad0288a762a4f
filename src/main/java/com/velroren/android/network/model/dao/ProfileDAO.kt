/*
 * Maps the Gson-deserialised user profile into the app's Profile model, passing scalar fields
 * through unchanged and flattening the nested PictureDAO into an image URL string plus a
 * stored-image flag.
 */
package com.velroren.android.network.model.dao

import com.google.gson.annotations.SerializedName
import app.model.Profile
import app.result.Parseable

/**
 * Profile DAO as received from the network.
 */
data class ProfileDAO(
    @SerializedName("id")
    private val id: Int,
    @SerializedName("name")
    private val name: String,
    @SerializedName("email")
    private val email: String?,
    @SerializedName("phone")
    private val phone: String?,
    @SerializedName("has_password")
    private val hasPassword: Boolean,
    @SerializedName("has_alias")
    private val hasAlias: Boolean,
    @SerializedName("profile_picture")
    private val profilePicture: PictureDAO,
    @SerializedName("location")
    private val location: String,
    @SerializedName("wallet")
    private val wallet: Double
) : Parseable<Profile> {

    override fun map(): Profile {
        val id = id
        val name = name
        val email = email
        val phone = phone
        val hasPassword = hasPassword
        val hasAlias = hasAlias
        // The picture object is flattened so that only image.url and the exist flag reach Profile.
        // Both are read from the non-null profilePicture and its non-null image without null
        // checks.
        val profilePicture = this.profilePicture.image.url
        val isImageStored = this.profilePicture.exist
        val location = location
        val wallet = wallet

        return Profile(
            id, name, email, phone, hasPassword, hasAlias,
            profilePicture, isImageStored, location, wallet
        )
    }

    /**
     * Its fields are public because the outer map() reads them directly, and Kotlin would not let
     * the outer class read private members of a nested class.
     */
    data class PictureDAO(
        @SerializedName("exist")
        val exist: Boolean,
        @SerializedName("image")
        val image: ImageDAO
    )
}
