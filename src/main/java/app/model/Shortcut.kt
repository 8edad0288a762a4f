/*
 * Groups an id, an Image, an action string and a display name.
 */
package app.model

import com.velroren.android.entity.model.Image
import entity.Entity

data class Shortcut(val id: Int, val media: Image, val action: String, val name: String) : Entity
