package com.velroren.android

import android.net.Uri
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: launches the app against the stub server (a deep link may be given
 * with -Ddeeplink=...), lets it settle, and writes target/start/screen.png and texts.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun start() {
        AppLauncher.launch(System.getProperty("deeplink")?.takeIf { it.isNotBlank() }?.let(Uri::parse))
        AppLauncher.record(File("target/start"))
        assertTrue(File("target/start/screen.png").length() > 0)
    }
}
