/*
 * Holds an action's type (SUCCESS, BANK or UNKNOWN) and an optional URL.
 */
package com.velroren.android.entity.model

import entity.Entity

data class Action(val type: Type, val url: String?) : Entity {
    enum class Type { SUCCESS, BANK, UNKNOWN }
}
