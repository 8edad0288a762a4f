package app.auth

import app.di.AccountState

/** A list of accounts to pick from; fixed when it holds exactly one fixed entry. */
interface AccountSource {
    fun isFixed(): Boolean

    fun entries(): List<*>

    fun createState(): AccountState
}
