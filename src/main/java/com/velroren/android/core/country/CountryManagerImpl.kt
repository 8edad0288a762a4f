/*
 * Keeps the chosen country and area in memory and saves them as JSON strings in preferences under
 * the keys "country" and "area", so they can be restored in a later process. Each getter returns
 * its cached field if set; otherwise it parses the stored string through a local mirror type and
 * converts the result back to the model, and any parse failure gives null. Setting an
 * international country clears both the stored and the cached area. The language repository
 * decides which currency label is returned and whether layout is right-to-left.
 */
package com.velroren.android.core.country

import androidx.core.content.edit
import app.codec.GsonWrapper
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Country
import com.velroren.android.entity.model.Location
import app.country.manager.LocationStore
import entity.Entity
import app.localization2.LanguageRepository
import com.google.gson.reflect.TypeToken
import app.prefs2.PrefsStore
import json.FieldAlias

class CountryManagerImpl(
    ncs: LanguageRepository,
    sharedPref: PrefsStore,
    jsonUtils: GsonWrapper
) : LocationStore {

    private val configStore = ncs

    private val sharedPrefs = sharedPref

    private val jsonSerializer = jsonUtils

    /**
     * Cache filled by setCountry or lazily by getCountry; null means not loaded yet or nothing
     * usable is stored, so a missing or unparsable entry is read again on every call.
     */
    private var country: Country? = null

    private var area: Area? = null


    override fun setCountry(country: Country) {

        this.country = country

        // Serialized through LocalCountry rather than Country, so the stored JSON shape follows
        // the mirror's aliases and the getter can read it back with the same type.
        val str = jsonSerializer.gson.toJson(LocalCountry(country))

        sharedPrefs.setString("country", str)

        // Both the preference entry and the cached field must be cleared. Clearing only the cache
        // would make getArea reload the old area from storage, and clearing only storage would
        // keep returning the stale cached one.
        if (country.isInternational) {

            // The androidx edit extension applies asynchronously by default, while the cached
            // field below is cleared at once.
            sharedPrefs.prefs.edit {

                remove("area")

            }

            this.area = null

        }

    }

    override fun getCountry(): Country? {

        if (country == null) {

            country = sharedPrefs.getString("country", null)
                ?.let {

                    // Malformed or incompatible JSON becomes null instead of throwing, and
                    // toCountry runs only on a successful parse.
                    runCatching {
                        jsonSerializer.gson.fromJson<LocalCountry>(
                            it, object : TypeToken<LocalCountry>() {}.type
                        )
                    }.getOrNull()?.toCountry()

                }

        }

        return country

    }

    /**
     * If the language identifier is "ar", a country with currencyAr and currencyEn returns the
     * Arabic label. Any other identifier returns the English one, and with no country the result
     * is an empty string.
     */
    override fun getCode(): String = getCountry()?.let {

        if (configStore.getLanguageIdentifier() == "ar")
            it.currencyAr
        else
            it.currencyEn

    } ?: ""

    override fun getArea(): Area? {

        if (area == null) {

            area = sharedPrefs.getString("area", null)
                ?.let {

                    runCatching {
                        // Uses the same lazy load and failure handling as getCountry, but for the
                        // "area" key and LocalArea.
                        jsonSerializer.gson.fromJson<LocalArea>(
                            it, object : TypeToken<LocalArea>() {}.type
                        )
                    }.getOrNull()?.toArea()

                }

        }

        return area

    }

    override fun setArea(area: Area) {

        this.area = area

        val json = jsonSerializer.gson.toJson(LocalArea(area))

        sharedPrefs.setString("area", json)

    }

    /**
     * An absent current language is treated as left-to-right.
     */
    override fun isRtl(): Boolean =
        configStore.getCurrentLanguage()?.isRTL ?: false

    data class LocalCountry(

        @FieldAlias("id")
        val id: Int,

        @FieldAlias("nameEn")
        val nameEN: String,

        @FieldAlias("nameAr")
        val nameAR: String,

        @FieldAlias("code")
        val code: String,

        @FieldAlias("currencyEn")
        val currencyEn: String,

        @FieldAlias("currencyAr")
        val currencyAr: String,

        @FieldAlias("currencyISO")
        val currencyISO: String?,

        @FieldAlias("decimals")
        val decimals: Int,

        @FieldAlias("image")
        val image: Image,

        @FieldAlias("center")
        val center: Location,

        @FieldAlias("dialCode")
        val dialCode: String,

        @FieldAlias("staticPagesEN")
        val staticPagesEN: StaticPages,

        @FieldAlias("staticPagesAR")
        val staticPagesAR: StaticPages,

        @FieldAlias("is_international")
        val isInternational: Boolean,

        @FieldAlias("freeshipping_unlock_amount")
        val freeShippingUnlockAmount: Double?,

        @FieldAlias("freeshipping_trigger_percentage")
        val freeShippingTriggerPercentage: Int?,

        @FieldAlias("freeshipping_deliverymethod_method")
        val freeShippingDeliveryMethodMethod: String?,

        @FieldAlias("freeshipping_deliverymethod_name_en")
        val freeShippingDeliveryMethodNameEN: String?,

        @FieldAlias("freeshipping_deliverymethod_name_ar")
        val freeShippingDeliveryMethodNameAR: String?,

    ) {

        /**
         * Flattens the model. The nested free-shipping data becomes five nullable fields, and each
         * is null when country.freeShipping is null. The image format is mapped with an exhaustive
         * when, so a new model format makes this stop compiling until a branch is added.
         */
        constructor(country: Country) : this(
            country.id, country.nameEN, country.nameAR, country.code,
            country.currencyEn, country.currencyAr, country.currencyISO,
            country.decimals, Image(
                when (country.image.format) {
                    com.velroren.android.entity.model.Image.Format.JPEG -> Image.Format.JPEG
                    com.velroren.android.entity.model.Image.Format.GIF -> Image.Format.GIF
                }, country.image.url, country.image.blurHash, country.image.isPlaceholder
            ), country.center, country.dialCode, StaticPages(
                country.staticPagesEN.aboutUs,
                country.staticPagesEN.terms,
                country.staticPagesEN.privacyPolicy
            ),
            StaticPages(
                country.staticPagesAR.aboutUs,
                country.staticPagesAR.terms,
                country.staticPagesAR.privacyPolicy
            ), country.isInternational, country.freeShipping?.unlockAmount,
            country.freeShipping?.triggerPercentage,
            country.freeShipping?.deliveryMethod?.method,
            country.freeShipping?.deliveryMethod?.name?.en,
            country.freeShipping?.deliveryMethod?.name?.ar
        )

        /**
         * Free shipping is rebuilt only when the amount, method and both names are present; a
         * missing trigger percentage becomes 0. For example, stored amount 100.0 with percentage
         * null gives FreeShipping(100.0, 0, …), while a missing Arabic name gives null. The last
         * argument is always passed as null, so that model field is not restored.
         */
        fun toCountry(): Country = Country(

            id, nameEN, nameAR, code, currencyEn, currencyAr, currencyISO,
            decimals, com.velroren.android.entity.model.Image(
                format = when (image.format) {
                    Image.Format.JPEG -> com.velroren.android.entity.model.Image.Format.JPEG
                    Image.Format.GIF -> com.velroren.android.entity.model.Image.Format.GIF
                },
                url = image.url,
                blurHash = image.blurHash,
                isPlaceholder = image.isPlaceholder
            ), center, dialCode,
            Country.StaticPages(
                staticPagesEN.aboutUs, staticPagesEN.terms, staticPagesEN.privacyPolicy
            )
            , Country.StaticPages(
                staticPagesAR.aboutUs, staticPagesAR.terms, staticPagesAR.privacyPolicy
            ), isInternational, if (freeShippingUnlockAmount != null
                && freeShippingDeliveryMethodMethod != null && freeShippingDeliveryMethodNameAR != null
                && freeShippingDeliveryMethodNameEN != null) {
                Country.FreeShipping(
                    freeShippingUnlockAmount,
                    freeShippingTriggerPercentage ?: 0,
                    Country.FreeShipping.DeliveryMethod(
                        freeShippingDeliveryMethodMethod,
                        Country.FreeShipping.Name(
                            freeShippingDeliveryMethodNameEN,
                            freeShippingDeliveryMethodNameAR
                        )
                    )
                )
            } else null,
            null
        )

        /**
         * Stored copy of the model image, kept separate so its JSON field names come from these
         * aliases.
         */
        data class Image(

            @FieldAlias("type")
            val format: Format,

            @FieldAlias("url")
            val url: String,

            @FieldAlias("blurHash")
            val blurHash: String?,

            @FieldAlias("isPlaceholder")
            val isPlaceholder: Boolean

        ) : Entity {

            // The aliases on the constants fix how each format is spelled in the stored JSON.
            enum class Format {
                @FieldAlias("JPEG")
                JPEG,
                @FieldAlias("GIF")
                GIF
            }

        }

        data class StaticPages(
            @FieldAlias("aboutUs")
            val aboutUs: String,

            @FieldAlias("terms")
            val terms: String,

            @FieldAlias("privacyPolicy")
            val privacyPolicy: String
        )

    }

    data class LocalArea(

        @FieldAlias("id")
        val id: Int,

        @FieldAlias("name")
        val name: String,

        @FieldAlias("isChild")
        val isChild: Boolean,

        @FieldAlias("center")
        val center: Location?,

        @FieldAlias("name_en")
        val nameEn: String?,

        @FieldAlias("name_ar")
        val nameAr: String?

    ) {

        /**
         * The localized name is stored as name, next to the separate English and Arabic names.
         */
        constructor(area: Area) : this(
            area.id, area.name.localized, area.isChild, area.center,
            area.name.english, area.name.arabic
        )

        /**
         * A missing English or Arabic name falls back to name, so JSON saved without them still
         * gives a complete Area.Name. The fourth argument is an empty list, so whatever list the
         * area held is not restored.
         */
        fun toArea() = Area(
            id, Area.Name(name, nameEn ?: name, nameAr ?: name), isChild, listOf(), center
        )

    }

}
