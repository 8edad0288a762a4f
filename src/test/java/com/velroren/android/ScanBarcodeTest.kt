package com.velroren.android

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.EAN13Writer
import com.velroren.android.AppLauncher.clickIcon
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.settle
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.CameraStandIn
import java.time.Duration

/** Job 62: the search screen's scanner reads a product's barcode from the camera and searches for it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanBarcodeTest {
    @After
    fun tearDown() = stopKoin()

    /** The EAN-13 symbol of the code, black on white. */
    private fun ean13(code: String): Bitmap {
        val matrix = EAN13Writer().encode(code, BarcodeFormat.EAN_13, 380, 160)
        return Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until matrix.width) for (y in 0 until matrix.height) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    @Test
    fun `a scanned barcode searches for its product`() {
        CameraStandIn.install()
        launchToHome()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        clickIcon("Search")
        clickIcon("Scan")
        assertTrue(texts().toString(), "Scan Barcode" in texts())
        assertTrue("the scanner kept the camera", CameraStandIn.show(ean13("6291041500213"), Duration.ofSeconds(20)))
        settle()
        assertTrue(texts().toString(), "Extra virgin olive oil" in texts())
    }
}
