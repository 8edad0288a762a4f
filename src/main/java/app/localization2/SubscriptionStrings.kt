package app.localization2

object SubscriptionStrings : LocalizedStrings("subscription")
