/*
 * Decodes a subscription validation reply: the checked config plus a list of problems, each sorted
 * into a domain problem kind by its type text before the whole result is built.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.SubscriptionValidation
import json.FieldAlias
import java.text.ParseException

data class SubscriptionValidationDAO(
    @field:FieldAlias("subscription") private val subscriptionConfig: SubscriptionConfigDAO,
    @field:FieldAlias("problems") private val problems: List<Problem>,
) : Parseable<SubscriptionValidation> {
    
    @Throws(ParseException::class)
    override fun map(): SubscriptionValidation {
        // Mapping the config first means a bad start date fails with ParseException before any
        // problem is looked at.
        val subscriptionConfig = this.subscriptionConfig.map()
        val problems = this.problems.map {
            // Matching is exact, so a type of "MIN" falls to Other; Other keeps only the message
            // and drops any sku, and a null sku stays null for Min and Max.
            when (it.getType()) {
                "min" -> SubscriptionValidation.Problem.Min(it.getSku()?.map(), it.getMessage())
                "max" -> SubscriptionValidation.Problem.Max(it.getSku()?.map(), it.getMessage())
                else -> SubscriptionValidation.Problem.Other(it.getMessage())
            }
        }
        return SubscriptionValidation(subscriptionConfig, problems)
    }
    
    data class Problem(
        @field:FieldAlias("type") private val type: String,
        @field:FieldAlias("message") private val message: String?,
        @field:FieldAlias("sku") private val sku: SkuIndependentDAO?,
    ) {
        fun getMessage() = this.message
        fun getSku() = this.sku
        fun getType() = this.type
    }
}
