/*
 * Application entry point that prepares process-wide services at startup. It first installs a
 * global RxJava error handler. It then starts the Koin container with all six modules. Only after
 * that does it look up Analytics and initialize it with the application.
 */
package com.velroren.android

import android.util.Log
import styling.ViewStyler
import com.velroren.android.authentication.authenticationModule
import com.velroren.android.cart.cartModule
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.entity.entityModule
import com.velroren.android.network.networkModule
import com.velroren.android.preferences.preferencesModule
import com.velroren.nzcodebase.extenstions.simpleClassName
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import app.core.BaseApplication
import org.koin.core.logger.EmptyLogger
import app.delivery.ConsumerAdapter
import io.reactivex.plugins.RxJavaPlugins

class VelroRen: BaseApplication() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(simpleClassName(), "onCreate()")

        // Errors that reach the global handler are ignored
        val ignoreError: (Throwable) -> Unit = { }
        // RxJavaPlugins sends errors that no subscriber can receive to this handler, instead of
        // using its default behaviour of passing them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(ConsumerAdapter(0, ignoreError))

        startKoin {
            // EmptyLogger turns off Koin's own log output.
            logger(EmptyLogger())
            // Registers this application as the Android Context, so definitions can resolve it.
            androidContext(this@VelroRen)
            // All six modules share one container, so a get() in one module can be satisfied by a
            // definition declared in another.
            modules(entityModule, preferencesModule, authenticationModule, networkModule, cartModule, appModule)
        }

        // This lookup runs after startKoin, so it reads from the container started above.
        val analytics : Analytics = ViewStyler.koinFor(this).get()
        analytics.initAnalytics(this)
    }
}
