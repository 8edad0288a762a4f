/*
 * Registers the authentication bindings. Each request for AuthenticationManager builds a new
 * AuthenticationManagerImpl from three container-resolved arguments. AuthRepository is one shared
 * instance.
 */
package com.velroren.android.authentication

import auth.AuthRepository
import auth.AuthenticationManager
import auth.AuthenticationManagerImpl
import org.koin.dsl.module

val authenticationModule = module {

    factory<AuthenticationManager> { AuthenticationManagerImpl(get(), get(), get()) }

    single { AuthRepository() }

}
