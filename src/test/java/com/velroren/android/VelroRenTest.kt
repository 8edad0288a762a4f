package com.velroren.android

import app.prefs2.PrefsStore
import auth.AuthenticationManager
import cart.CartManager
import com.google.gson.Gson
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.network.ApiServiceFactory
import com.velroren.android.ui.screen.MainViewModel
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VelroRenTest {
    @After
    fun tearDown() = stopKoin()

    @OptIn(KoinInternalApi::class)
    @Test
    fun `the application from the manifest starts Koin with the modules it names`() {
        val app = RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get()
        val types = koin.instanceRegistry.instances.values.map { it.beanDefinition.primaryType }
        // one type from each module: entity, preferences, authentication, network, cart, app
        val wanted = listOf(Gson::class, PrefsStore::class, AuthenticationManager::class, ApiServiceFactory::class, CartManager::class, MainViewModel::class)
        assertTrue("missing: ${wanted - types.toSet()}", types.containsAll(wanted))
        assertSame(app, koin.get<android.content.Context>())
        // VelroRen has already made the analytics single and started it
        assertSame(koin.get<Analytics>(), koin.get<Analytics>())
    }
}
