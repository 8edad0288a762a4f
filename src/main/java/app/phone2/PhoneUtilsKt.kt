/*
 * Parses phone strings into a country code and national number with libphonenumber. A number is
 * validated by rebuilding it with a plus prefix and reparsing it with the region of its country
 * code. Any parse failure yields null or false.
 */
package app.phone2

import com.google.i18n.phonenumbers.PhoneNumberUtil

data class Phone(val code: Int, val number: String)

fun parsePhone(phone: String): Phone? {
    val util = phoneNumberUtil
    return try {
        val parsed = util.parse(phone, "")
        Phone(parsed.countryCode, parsed.nationalNumber.toString())
    } catch (e: Throwable) {
        null
    }
}

fun isValidPhoneNumber(phoneNumber: String): Boolean {
    val parts = parsePhone(phoneNumber) ?: return false
    return try {
        val util = phoneNumberUtil
        val fullNumber = "+" + parts.code + parts.number
        val r = parts.code
        util.isValidNumber(util.parse(fullNumber, util.getRegionCodeForCountryCode(r)))
    } catch (e: Throwable) {
        false
    }
}

val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
