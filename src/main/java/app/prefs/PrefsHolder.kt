package app.prefs

import app.prefs2.PrefsStore

/**
 * Holds the given PrefsStore and exposes it unchanged as sharedPref, plus the home page's
 * contact-us prompt flag stored in it.
 */
class PrefsHolder(
    val sharedPref: PrefsStore,
) {
    /**
     * Whether the home page shows the contact-us prompt; true until the user closes it.
     */
    var contactUsPromptShow: Boolean
        get() = sharedPref.prefs.getBoolean(CONTACT_US_PROMPT_SHOW, true)
        set(value) = sharedPref.setBoolean(CONTACT_US_PROMPT_SHOW, value)

    private companion object {
        const val CONTACT_US_PROMPT_SHOW = "contact_us_prompt_show"
    }
}
