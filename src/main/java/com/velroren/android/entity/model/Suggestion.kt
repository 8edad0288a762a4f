/*
 * Pairs a suggestion name with an optional home item event.
 */
package com.velroren.android.entity.model

import entity.Entity

data class Suggestion(
    val name: String,
    val event: Home.Item.Event?
) : Entity
