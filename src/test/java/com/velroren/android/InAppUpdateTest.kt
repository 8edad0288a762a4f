package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stub.InAppUpdateStandIn

/** Job 10: a newer version on the store is offered on the home page, and its download shows there. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InAppUpdateTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `an offered update is started from the home page and its download progresses there`() {
        InAppUpdateStandIn.offer(7000)
        launchToHome()
        assertTrue(texts().toString(), texts().containsAll(listOf("App Update Available", "Update Now")))
        click("Update Now")
        InAppUpdateStandIn.manager().run {
            assertTrue(isConfirmationDialogVisible)
            userAcceptsUpdate()
            downloadStarts()
            setTotalBytesToDownload(2048)
            setBytesDownloaded(512)
        }
        settle()
        assertTrue(texts().toString(), texts().containsAll(listOf("Updating", "25%")))
    }
}
