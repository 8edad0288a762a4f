/*
 * Describes a tab by its status string, title and integer count.
 */
package app.model

import entity.Entity

data class OrderTab(val status: String, val title: String, val count: Int) : Entity
