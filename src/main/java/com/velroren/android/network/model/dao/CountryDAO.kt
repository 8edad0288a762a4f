/*
 * Converts one deserialized country record into a Country entity. Its map() copies the scalar
 * fields and delegates the image, center and both language page sets to their own map() calls. It
 * also folds the four free shipping fields into one optional Country.FreeShipping. The nested
 * delivery method type has no map() and is only read field by field by that fold.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Country
import com.velroren.android.entity.model.Image
import com.velroren.android.entity.model.Location
import json.FieldAlias

/**
 * The fields are private, so callers reach the values through map(). code2 is renamed to code, and
 * the English and Arabic names, currencies and pages stay as separate pairs rather than being
 * chosen by locale.
 */
internal data class CountryDAO(
    @FieldAlias("id") private val id: Int,
    @FieldAlias("name_en") private val nameEN: String,
    @FieldAlias("name_ar") private val nameAR: String,
    @FieldAlias("code2") private val code2: String,
    @FieldAlias("currency_en") private val currencyEn: String,
    @FieldAlias("currency_ar") private val currencyAr: String,
    @FieldAlias("currency_iso") private val currencyISO: String,
    @FieldAlias("decimals") private val decimals: Int,
    @FieldAlias("image") private val image: ImageDAO,
    @FieldAlias("center") private val center: LocationDAO,
    @FieldAlias("dialcode") private val dialCode: String,
    @FieldAlias("staticpages_en") private val staticPagesEN: StaticPagesDAO,
    @FieldAlias("staticpages_ar") private val staticPagesAR: StaticPagesDAO,
    @FieldAlias("is_international") private val isInternational: Boolean,
    @FieldAlias("freeshipping") private val freeShipping: Double?,
    @FieldAlias("freeshipping_threshold_perc") private val freeShippingThresholdPercentage: Int?,
    @FieldAlias("freeshipping_deliverymethod") private val freeShippingDeliveryMethod: DeliveryMethodDAO?,
    @FieldAlias("flag") private val flag: String?
) : Parseable<Country> {

    /**
     * Fields are public because the outer map() reads them one by one into
     * Country.FreeShipping.DeliveryMethod, with nameEN and nameAR becoming Name.en and Name.ar.
     */
    internal data class DeliveryMethodDAO(
        @FieldAlias("method") val method: String,
        @FieldAlias("name_en") val nameEN: String,
        @FieldAlias("name_ar") val nameAR: String
    )

    /**
     * Parsed once for staticpages_en and once for staticpages_ar; map() copies the three page
     * strings unchanged into Country.StaticPages.
     */
    data class StaticPagesDAO(
        @FieldAlias("about-us") private val aboutUs: String,
        @FieldAlias("terms") private val terms: String,
        @FieldAlias("privacy-policy") private val privacyPolicy: String
    ) : Parseable<Country.StaticPages> {
        override fun map(): Country.StaticPages {
            return Country.StaticPages(
                aboutUs = aboutUs,
                terms = terms,
                privacyPolicy = privacyPolicy
            )
        }
    }

    /**
     * Nested values are mapped anew on every call, and flag keeps its null when absent.
     */
    override fun map(): Country {
        return Country(
            id = id,
            nameEN = nameEN,
            nameAR = nameAR,
            code = code2,
            currencyEn = currencyEn,
            currencyAr = currencyAr,
            currencyISO = currencyISO,
            decimals = decimals,
            image = image.map(),
            center = center.map(),
            dialCode = dialCode,
            staticPagesEN = staticPagesEN.map(),
            staticPagesAR = staticPagesAR.map(),
            isInternational = isInternational,
            // Free shipping is only offered when both the threshold and the delivery method are present
            freeShipping = if (freeShipping != null && freeShippingDeliveryMethod != null) {
                // The percentage is optional even when free shipping applies. Example:
                // freeshipping 100.0 with no percentage gives unlockAmount 100.0 and
                // triggerPercentage 0.
                Country.FreeShipping(
                    unlockAmount = freeShipping,
                    triggerPercentage = freeShippingThresholdPercentage ?: 0,
                    deliveryMethod = Country.FreeShipping.DeliveryMethod(
                        method = freeShippingDeliveryMethod.method,
                        name = Country.FreeShipping.Name(
                            en = freeShippingDeliveryMethod.nameEN,
                            ar = freeShippingDeliveryMethod.nameAR
                        )
                    )
                )
            } else {
                // Example: freeshipping 50.0 with no delivery method lands here, so any threshold
                // percentage that was sent is dropped as well.
                null
            },
            flag = flag,
        )
    }

}
