package zb

/**
 * The app's version as shown to the user: the same name and build number that AppInfo and the
 * Lanrevan request headers carry.
 */
class AndroidParameterUtils {
    val versionName: String = "1.32.0"
    val buildVersion: Int = 6587
}
