/*
 * Holds an icon's id, name and image, parcelable for Android bundles.
 */
package com.velroren.android.entity.model

import android.os.Parcelable
import entity.Entity
import kotlinx.parcelize.Parcelize

@Parcelize
data class Icon(val id: Int, val name: String, val image: Image) : Entity, Parcelable
