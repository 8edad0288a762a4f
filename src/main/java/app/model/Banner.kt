/*
 * Groups an id, an Image and an action string for a banner.
 */
package app.model

import com.velroren.android.entity.model.Image
import entity.Entity

data class Banner(val id: Int, val media: Image, val action: String) : Entity
