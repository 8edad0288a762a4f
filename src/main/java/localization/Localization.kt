package localization

import app.localization2.LocalizedStrings
import app.localization2.SubscriptionStrings

/** The localized strings by namespace, as LocalizedStrings' companion lists them (Localization.subscription ...). */
typealias Localization = LocalizedStrings

/** The strings of the subscription screens, which read their texts through it. */
val localizer: LocalizedStrings get() = SubscriptionStrings
