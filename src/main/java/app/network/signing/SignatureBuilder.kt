/*
 * Signs a request by joining the path, a positive timestamp and the encoded query, in that order,
 * and taking an HMAC-SHA256 hex of the result under the configured hash key.
 */
package app.network.signing

import app.coroutines.internal.AppUtils
import com.velroren.android.network.AppInfo

object SignatureBuilder {
    @JvmStatic
    public fun sign(path: String, urlEncodedQueryParams: String?, timeStamp: Long?): String {
        val xHashBuilder = StringBuilder(path)
        // A null, zero or negative timestamp is left out, so path "/a" with timestamp 0 signs just
        // "/a".
        timeStamp.takeIf { (it ?: 0L) > 0L }?.let { xHashBuilder.append(it.toString()) }
        urlEncodedQueryParams?.let { xHashBuilder.append(it) }
        val config = checkNotNull(AppInfo.instance) {
            "ECSDKEnvironmentConfiguration did not initialized!"
        }
        val signature = AppUtils.hmacSha256Hex(
            value = xHashBuilder.toString(),
            secretKey = config.hashKey()
        )
        return signature ?: ""
    }
}
