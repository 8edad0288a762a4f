package app.prefs

import app.prefs2.PrefsStore

/**
 * Holds the given PrefsStore and exposes it unchanged as sharedPref.
 */
class PrefsHolder(
    val sharedPref: PrefsStore,
)
