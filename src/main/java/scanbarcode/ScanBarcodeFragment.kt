package scanbarcode

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.request.PermissionRequest
import com.velroren.android.ui.architecture.BaseFragment
import com.velroren.android.ui.architecture.navigateUp
import com.velroren.android.ui.screen.Source

/**
 * The barcode scanner: with the camera allowed it decodes what the camera sees, hands the first
 * code back to the screen that opened it under "barcode" (SearchFragment listens) and goes back;
 * without it, it offers the app's settings.
 */
class ScanBarcodeFragment : BaseFragment<ScanBarcodeView>() {

    override val source: Source
        get() = Source.ScanBarcode

    private var handedBack = false

    private var cameraDenied = false

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ScanBarcodeView {
        return ScanBarcodeView(
            this,
            {
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null))
                )
            },
            { barcode ->
                // Decoding runs on; only the first code is handed back.
                if (!handedBack) {
                    handedBack = true
                    setFragmentResult("barcode", bundleOf("barcode" to barcode))
                    navigateUp()
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            contentView?.startScanning()
            return
        }
        if (cameraDenied) {
            contentView?.showCameraDenied()
            return
        }
        val request = permissionsBuilder(Manifest.permission.CAMERA).build()
        request.addListener(object : PermissionRequest.Listener {
            override fun onPermissionsResult(result: List<PermissionStatus>) {
                request.removeListener(this)
                if (result.allGranted()) {
                    contentView?.startScanning()
                } else {
                    cameraDenied = true
                    contentView?.showCameraDenied()
                }
            }
        })
        request.send()
    }

    override fun onPause() {
        contentView?.stopScanning()
        super.onPause()
    }
}
