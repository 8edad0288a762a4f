/*
 * Hosts a barcode scanner page with two full-size children stacked in one FrameLayout: a camera
 * preview that decodes EAN-13 codes, and an error message with a settings button. Both children
 * start hidden. The owner calls startScanning to show and resume the camera, stopScanning to pause
 * it, or showCameraDenied to show the message instead. The text of each decoded code is passed to
 * onResult through barcodeResult.
 */
package scanbarcode

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.journeyapps.barcodescanner.camera.CameraSettings
import com.velroren.android.ui.view.PageContainer.SimplePageContainer
import com.velroren.android.ui.view.StateMessageView
import com.velroren.android.ui.view.contentView
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.localization2.BarcodeScannerStrings
import app.icon.ResourceProvider
import java.io.File

@SuppressLint("ViewConstructor")
class ScanBarcodeView(
  private val fragment: Fragment,
  private val onSettingsClick: () -> Unit,
  private val onResult: (String) -> Unit
) : SimplePageContainer(fragment.requireContext()), BarcodeCallback {

  private val rootLayout: FrameLayout
  private val errorView: StateMessageView
  private val barcodeView: DecoratedBarcodeView

  init {
    actionBar.setTitle(BarcodeScannerStrings.scanBarcodeLabel)

    val layout = FrameLayout(context)

    // errorView is added before barcodeView, so the preview is drawn on top of it. The show
    // methods make only one of them visible.
    errorView = StateMessageView(context).apply {
      visibility = View.GONE

      bindDefault(
        picture = runCatching {
          ResourceProvider.findResource("error", Resource.Type.Image)
            .copyTo(File(context.cacheDir, "error"))
        }
          .getOrNull(),
        message = BarcodeScannerStrings.getString("whoops", "Whoopsie daisy") + "\n" +
            BarcodeScannerStrings.getString("cameraPermission", "You need grant camera access for the barcode scanner to work."),
        primaryActionLabel = BarcodeScannerStrings.getString("settings", "Settings"),
        onPrimaryAction = onSettingsClick
      )
    }

    layout.addView(errorView, FrameLayoutParams.matchParent())

    barcodeView = DecoratedBarcodeView(context).apply {
      visibility = View.GONE
      // Only EAN-13 is decoded, so codes in other formats never reach barcodeResult.
      decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.EAN_13))

      cameraSettings.focusMode = CameraSettings.FocusMode.CONTINUOUS

      // hide the status text
      setStatusText("")

      // requireActivity throws if the fragment is not yet attached to an activity, so this view
      // must be built after attachment.
      initializeFromIntent(fragment.requireActivity().intent)
      // Continuous decoding keeps calling barcodeResult while the camera runs, so onResult can
      // fire more than once for the same code.
      decodeContinuous(this@ScanBarcodeView)
    }

    layout.addView(barcodeView, FrameLayoutParams.matchParent())

    rootLayout = layout
    contentView = rootLayout
  }

  /** Shows the camera's view and starts decoding. */
  fun startScanning() {
    errorView.visibility = View.GONE
    barcodeView.visibility = View.VISIBLE
    // Making the preview visible does not start the camera; resume does.
    barcodeView.resume()
  }

  /** Stops the camera. */
  fun stopScanning() {
    // Pausing leaves the preview visible; only showCameraDenied hides it.
    barcodeView.pause()
  }

  /** Without the camera: the message that offers the settings. */
  fun showCameraDenied() {
    barcodeView.visibility = View.GONE
    errorView.visibility = View.VISIBLE
  }

  override fun barcodeResult(result: BarcodeResult) {
    // Results with null text are dropped, so onResult only ever receives a non-null string.
    result.result.text?.let(onResult)
  }

  override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {
    // Result points are not used.
  }
}
