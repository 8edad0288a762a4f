package app.json

/**
 * The device as described to the API, in headers and in device authentication.
 */
interface DeviceInfo {
    val deviceId: String
    val model: String
    val manufacturer: String
}
