/*
 * Koin factories: each request builds a new Gson or GsonWrapper.
 */
package com.velroren.android.entity

import app.codec.GsonWrapper
import com.google.gson.Gson
import org.koin.dsl.module

val entityModule = module {
    factory { Gson() }
    factory { GsonWrapper(get<Gson>().newBuilder()) }
}
