/*
 * Wraps a mutable list of titled items, and both levels are Entity types.
 */
package app.model

import entity.Entity
import json.FieldAlias

data class DeleteAccount(@field:FieldAlias("items") var items: List<Item>) : Entity {

    data class Item(@field:FieldAlias("title") var title: String) : Entity
}
