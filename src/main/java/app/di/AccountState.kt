package app.di

/** The accounts a sign-in can choose from. */
sealed class AccountState(@JvmField val entries: List<Any?>)

/** Several accounts to choose from. */
class MultiAccountState(entries: List<Any?>) : AccountState(entries)

/** One account, used without a choice. */
class SingleAccountState(entries: List<Any?>) : AccountState(entries)
