package com.velroren.android.authentication

import app.flow.FlowUtils
import xb.AuthRepository
import xb.AuthenticationManager
import xb.AuthenticationManagerImpl

val authenticationModule = FlowUtils.module {

    // factory builds a new manager on every lookup, while single shares one AuthRepository.
    factory<AuthenticationManager> { AuthenticationManagerImpl(get(), get(), get()) }

    single { AuthRepository() }

}
