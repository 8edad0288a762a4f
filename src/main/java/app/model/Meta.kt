/*
 * Holds an integer code, an optional message and an integer message type.
 */
package app.model

import entity.Entity

data class Meta(val code: Int, val message: String?, val messageType: Int) : Entity
