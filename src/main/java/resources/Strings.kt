package resources

import app.localization2.LocalizedStrings

/** The localized strings by namespace, as LocalizedStrings' companion lists them (Strings.wallet ...). */
typealias Strings = LocalizedStrings
