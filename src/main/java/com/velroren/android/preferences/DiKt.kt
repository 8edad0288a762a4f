/*
 * Koin module providing encrypted SharedPreferences and a PrefsStore that wraps them.
 */
package com.velroren.android.preferences

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.prefs2.PrefsStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val preferencesModule = module {

    // Factory: every get() builds a new instance over the preferences file named after the app
    // package.
    factory<SharedPreferences> {
        EncryptedSharedPreferences.create(
            androidContext(),
            androidContext().packageName,
            MasterKey.Builder(androidContext())
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    // Each PrefsStore gets its own instance from that factory.
    factory { PrefsStore(get()) }
}
