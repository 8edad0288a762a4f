/*
 * Holds one wallet history entry as read from JSON and turns it into a WalletHistory through
 * map(), which copies the fields, rebuilds the nested status and parses the date text.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import app.coroutines.internal.AppUtils.parseUtcDate
import app.model.WalletHistory
import entity.Entity
import java.text.ParseException
import json.FieldAlias

internal data class WalletHistoryDAO(
        @FieldAlias("id")
        private var id: Int,

        @FieldAlias("amount")
        private var amount: Double,

        @FieldAlias("date")
        private var date: String,

        @FieldAlias("status")
        private var status: Status,

        @FieldAlias("comment")
        private var comment: String? = null
) : Parseable<WalletHistory> {

    /**
     * Display data for the entry's status; background may be absent from the JSON and then stays
     * null.
     */
    internal data class Status(
            @FieldAlias("title")
            var title: String,

            @FieldAlias("resource_icon")
            var resourceIcon: String,

            @FieldAlias("color")
            var color: String,

            @FieldAlias("background")
            var background: String? = null
    )

    /**
     * Declared to throw ParseException, which can come from reading date with the dd/MM/yyyy
     * pattern; comment is passed on as is, null when it was absent.
     */
    @Throws(ParseException::class)
    override fun map(): WalletHistory = WalletHistory(
            id,
            amount,
            date.parseUtcDate("dd/MM/yyyy"),
            WalletHistory.Status(
                    status.title,
                    status.resourceIcon,
                    status.color,
                    status.background
            ),
            comment
    )
}
