package device

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import app.json.DeviceInfo

/**
 * This device, read from Build; the id is the Android id, which stays the same for this app and
 * user until a factory reset.
 */
class AndroidDeviceInfo(context: Context) : DeviceInfo {

    @SuppressLint("HardwareIds")
    override val deviceId: String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    override val model: String = Build.MODEL

    override val manufacturer: String = Build.MANUFACTURER
}
