/*
 * Immutable wallet history entry with id, amount, date, optional comment and a nested display
 * status.
 */
package app.model

import entity.Entity
import java.util.Date

data class WalletHistory(
    val id: Int,
    val amount: Double,
    val date: Date,
    val status: Status,
    val comment: String?,
) : Entity {

    data class Status(
        val title: String,
        val resourceIcon: String,
        val color: String,
        val background: String?
    )
}
