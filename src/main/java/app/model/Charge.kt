/*
 * Links a numeric id to an Action and holds nothing else.
 */
package app.model

import com.velroren.android.entity.model.Action
import entity.Entity

data class Charge(val id: Int, val action: Action) : Entity
