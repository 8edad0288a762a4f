package com.velroren.android.core.inAppUpdate

import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.inAppUpdate.InAppUpdateState.Downloaded
import com.velroren.android.core.inAppUpdate.InAppUpdateState.UpdateAvailable
import com.velroren.nzcodebase.extenstions.simpleClassName
import app.json.JsonParser
import kotlinx.coroutines.flow.MutableStateFlow
import app.prefs2.PrefsStore
import app.navigation.click.InAppUpdateStateListener
import app.navigation.click.LastDismissUpdateEntity

/**
 * Checks for flexible in-app updates and publishes the result through uiStateFlow. Downloaded is
 * both the initial value and the state set whenever no update is offered.
 */
class CheckUpdateManager(
    activity: ComponentActivity,
    private val sharedPref: PrefsStore,
    private val analytics: Analytics
) {
    /**
     * registerForActivityResult must run before the activity is started, so this manager has to be
     * built early. The update result is ignored.
     */
    private val updateLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
    ) {

    }
    private val appUpdateManager = AppUpdateManagerFactory.create(activity)
    private val updateStateFlow = MutableStateFlow<InAppUpdateState>(Downloaded)
    val uiStateFlow: MutableStateFlow<InAppUpdateState>
        get() = updateStateFlow
    private var lastIgnoredUpdate: LastDismissUpdateEntity? =
        sharedPref.getString(LAST_IGNORE_UPDATE, null)?.let {
            JsonParser.fromJson<LastDismissUpdateEntity>(it)
        }

    private val installStateListener = InAppUpdateStateListener(this)

    init {
        Log.d(
            simpleClassName,
            "lastDismissUpdateEntity $lastIgnoredUpdate isLastDatePast7:${lastIgnoredUpdate?.isDismissExpired()}"
        )
        // skip the check while a dismissal without version code has not expired yet
        if (lastIgnoredUpdate?.versionCode != null || lastIgnoredUpdate?.isDismissExpired() != false) {
            // With no saved entity, isDismissExpired() yields null, so the check runs.
            appUpdateManager.registerListener(installStateListener)
            appUpdateManager
                .appUpdateInfo
                .addOnSuccessListener { appUpdateInfo ->
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        when (appUpdateInfo.updateAvailability()) {
                            UpdateAvailability.UPDATE_NOT_AVAILABLE -> {
                                setUpdateState(Downloaded)
                            }

                            // An update the app already started is resumed instead of being
                            // offered again.
                            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                                startUpdate(this, appUpdateInfo)
                            }

                            UpdateAvailability.UPDATE_AVAILABLE -> {
                                // 0 when nothing was skipped, so any available version is offered.
                                // For example, skipped 120 with 120 available leaves the state
                                // unchanged, while 121 is offered.
                                val versionCode = lastIgnoredUpdate?.versionCode ?: 0

                                val versionCodeNew = appUpdateInfo.availableVersionCode()
                                if (versionCodeNew > versionCode)
                                    setUpdateState(UpdateAvailable(versionCode = versionCodeNew))
                            }

                            else -> {
                                setUpdateState(Downloaded)
                            }
                        }
                    } else {
                        setUpdateState(Downloaded)
                    }
                }
        }
    }

    fun neverShowAgain() {

        // The skipped version is stored only once the async update info arrives. The state change
        // and unregistering below happen at once.
        appUpdateManager.appUpdateInfo.addOnSuccessListener {
            lastIgnoredUpdate = LastDismissUpdateEntity(
                versionCode = it.availableVersionCode()
            )
            sharedPref.setString(
                LAST_IGNORE_UPDATE,
                JsonParser.toJson(lastIgnoredUpdate).toString()
            )

        }
        analytics.trackUpdateBannerSkipped()
        setUpdateState(Downloaded)
        appUpdateManager.unregisterListener(installStateListener)
    }

    /**
     * Hides the banner for now; nothing is stored, so the update is offered again next launch.
     */
    fun later() {
        setUpdateState(Downloaded)
    }

    /**
     * Installs a downloaded flexible update, which restarts the app.
     */
    fun installUpdate() {
        appUpdateManager.completeUpdate()
    }

    fun setUpdateState(newState: InAppUpdateState) {
        Log.d(simpleClassName, "UpdateState Changed: $newState")
        updateStateFlow.value = newState
    }

    fun startUpdate() {
        analytics.trackUpdateBannerUpdated()
        // Fresh info is fetched because an AppUpdateInfo can start an update flow only once.
        appUpdateManager.appUpdateInfo.addOnSuccessListener {
            startUpdate(this, it)
        }
    }

    companion object {
        private const val LAST_IGNORE_UPDATE = "last_ignore_update"

        /**
         * Kept in the companion but given the instance, so it can reach the private
         * appUpdateManager and updateLauncher.
         */
        private fun startUpdate(
            checkUpdateManager: CheckUpdateManager,
            appUpdateInfo: AppUpdateInfo
        ) {
            val appUpdateManager = checkUpdateManager.appUpdateManager
            Log.d(checkUpdateManager.simpleClassName, "startUpdate appUpdateInfo: $appUpdateInfo")
            appUpdateManager
                .startUpdateFlowForResult(
                    appUpdateInfo,
                    checkUpdateManager.updateLauncher,
                    AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE)
                        .build()
                )
        }
    }

}
