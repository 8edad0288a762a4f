package app.version

/**
 * Remembers the version code of the installed app.
 */
interface VersionCodeManager {
    fun saveVersionCode()
}
