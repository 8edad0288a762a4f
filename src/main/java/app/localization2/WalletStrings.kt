package app.localization2

object WalletStrings : LocalizedStrings("wallet")
