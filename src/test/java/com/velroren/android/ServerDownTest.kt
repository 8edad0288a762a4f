package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launch
import com.velroren.android.AppLauncher.textView
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 1 while the servers don't answer: the loading screen's error and retry (MainActivity is a LoadingActivity). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServerDownTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `while the servers don't answer the launch offers a retry, which goes on once they do`() {
        AppLauncher.server.setDown(true)
        launch()
        textView("Preparation Failed")
        assertTrue(texts().toString(), texts().containsAll(listOf("Preparation Failed", "Retry")))
        AppLauncher.server.setDown(false)
        click("Retry")
        textView("English")
    }
}
