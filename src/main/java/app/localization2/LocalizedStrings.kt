/*
 * Base for namespaced string tables that look keys up in LocalizationManager and fall back to a
 * caller-given default.
 */
package app.localization2

import app.localization.LocalizationManager

abstract class LocalizedStrings(val namespace: String) {
    
    /** The same as [getString]. */
    fun lookup(key: String, defaultValue: String): String = getString(key, defaultValue)

    fun getString(key: String, defaultValue: String): String {
        // For example, namespace "order" and key "date" give "client_order_date".
        val lKey = "client_${namespace}_${key}"
        val lValue = LocalizationManager.getInstance().getLocalizedString(lKey, defaultValue)
        
        // If the manager returns the key itself, the string is treated as untranslated and
        // defaultValue is used.
        return if (lKey != lValue) {
            lValue
        } else {
            defaultValue
        }
    }
    
    /** The same as [getString]. */
    fun get(key: String, defaultValue: String): String = getString(key, defaultValue)

    /**
     * Shortcuts to specific string tables, each returning the named object.
     */
    companion object {
        /** The address screens' strings. */
        val address: LocalizedStrings get() = AddressStrings
        val deleteAccount: LocalizedStrings get() = DeleteAccountStrings
        val subscription: LocalizedStrings get() = SubscriptionStrings
        val wallet: LocalizedStrings get() = WalletStrings
    }
}
