/*
 * Hosts the app's main screen. In onReady it builds a MainView, maps the view model's loading
 * states onto that view, navigates inside the view's fragment container on stage events and shows
 * result events as alerts. Deep links that arrive in onCreate or onNewIntent are queued on
 * DeepLinkLauncher with their Source. The launcher can ask for a product summary or switch-country
 * dialog through a listener it holds only weakly, and the two dialog fields serve as open flags
 * that onDismissed clears. onCreate runs its setup in a fixed order around super.onCreate.
 */
package com.velroren.android.ui.screen

import ui.base.AlertRenderer
import ui.base.UiMessage
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import androidx.navigation.findNavController
import com.velroren.android.R
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.inAppUpdate.CheckUpdateManager
import com.velroren.android.ui.architecture.BaseBottomSheetFragment
import com.velroren.android.ui.architecture.DialogAlertRender
import com.velroren.android.ui.architecture.navigate
import com.velroren.android.ui.screen.navigator.productSummary.ProductSummaryDialogFragment
import com.velroren.android.ui.screen.switchCountryBottomSheetDialog.SwitchCountryBottomSheetDialog
import com.velroren.nzcodebase.extenstions.simpleClassName
import coordinator.AppCoordinator
import app.localization2.SharedStrings
import app.launch.ScreenSizeTracker
import lanrevan.LoadingActivity
import lanrevan.SetupConfig
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import zb.AndroidParameterUtils
import app.prefs2.PrefsStore
import app.navigation.ViewState
import app.coroutines.internal.AppUtils
import app.ui.util.ViewGroupUtils
import java.lang.ref.WeakReference

class MainActivity : LoadingActivity(), AlertRenderer, BaseBottomSheetFragment.DismissListener {
    var mainView: MainView? = null
    private val appCoordinator: AppCoordinator by inject()
    private val mainViewModel: MainViewModel by viewModel()

    private val dialogAlertRenderer: DialogAlertRender by lazy { DialogAlertRender(this) }

    private var switchCountryDialog: SwitchCountryBottomSheetDialog? = null
    private var productSummaryDialog: ProductSummaryDialogFragment? = null

    /**
     * Starts as AppLaunch and becomes Deeplink when onCreate finds an intent URI; MainView reads
     * it once at construction.
     */
    private var currentSource: Source = Source.AppLaunch

    val deepLinkLauncher: DeepLinkLauncher by inject()
    lateinit var updateManager: CheckUpdateManager

    private val fragmentLifecycleCallbacks: NavigationCallbacks by lazy { NavigationCallbacks(this) }

    // Opens the dialog a deep link asks for, unless that dialog is already shown.
    private val deepLinkDialogListener: (DeepLinkLauncher.DialogConfig) -> Unit = { config ->
        when (config) {
            is DeepLinkLauncher.DialogConfig.ProductSummary -> {
                // A non-null field means this dialog is already showing, so a repeated deep link
                // does not stack a second copy until onDismissed resets the field.
                if (productSummaryDialog == null) {
                    productSummaryDialog =
                        ProductSummaryDialogFragment.newInstance(config).also { dialog ->
                            dialog.show(supportFragmentManager, null)
                        }
                }
            }

            is DeepLinkLauncher.DialogConfig.SwitchCountry -> {
                if (switchCountryDialog == null) {
                    switchCountryDialog = SwitchCountryBottomSheetDialog.newInstance(config).also { dialog ->
                        dialog.show(supportFragmentManager, null)
                    }
                }
            }
        }
    }

    override fun onReady() {
        appCoordinator.navigator.start()
        appCoordinator.attach(this)
        // The lambda is what the error view's retry button runs, so a failed environment fetch is
        // retried from there.
        mainView = MainView(this, currentSource) { mainViewModel.fetchEnvironments() }.also {
            setContentView(it)
        }

        mainViewModel.loadingState.observe(this) { uiState ->
            Log.d(simpleClassName, "UiState: $uiState")
            // Loading shows the progress indicator, Data adds the navigation host, NetworkError
            // shows the retry message and Empty leaves the view unchanged; ApiError passes its
            // msg, or the shared error text when msg is null, to onSelected.
            when (uiState) {
                ViewState.Loading -> {
                    mainView?.onRetry()
                }

                ViewState.Empty -> {
                }

                ViewState.Data -> {
                    mainView?.getTitle()
                }

                ViewState.NetworkError -> {
                    mainView?.onCancel()
                }

                is ViewState.ApiError -> {
                    mainView?.onSelected(uiState.msg ?: SharedStrings.errorMessage)
                }
            }
        }

        mainViewModel.appStageEvents.observe(this) {
            // Resolving the controller needs the NavHostFragment that MainView adds to this
            // container for the Data state; every stage is navigated with Source.AppLaunch, not
            // currentSource.
            val navController = findNavController(R.id.main_view_fragment_container)
            navController.navigate(it, Source.AppLaunch)
        }

        mainViewModel.resultEvents.observe(this) {
            showAlert(it)
        }
    }

    override fun showAlert(alert: UiMessage) {
        dialogAlertRenderer.showAlert(alert)
    }

    override fun onDismissed() {
        // Both fields are cleared whichever sheet was dismissed, so either dialog can be opened
        // again by the next deep link.
        switchCountryDialog = null
        productSummaryDialog = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenSizeTracker.updateSize(this, newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val temp = WebView(this)
        temp.destroy()

        // The launch URI is queued and currentSource updated before the dialog listener is
        // attached and drainQueue is called.
        intent?.data?.let { deepLink ->
            currentSource = Source.Deeplink(deepLink)
            deepLinkLauncher.enqueue(deepLink, currentSource)
        }

        // The launcher keeps only a weak reference, so this activity's property is what keeps the
        // lambda, and the activity it captures, reachable; the launcher's reference alone does not
        // hold a finished activity in memory.
        deepLinkLauncher.dialogListenerRef = WeakReference(deepLinkDialogListener)
        deepLinkLauncher.drainQueue()

        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)
        val androidParameterUtils: AndroidParameterUtils = get()
        // Locking on the singleton makes the isConfigured check and configure one step, so
        // concurrent onCreate calls cannot both configure it.
        synchronized(SetupConfig.getInstance()) {
            if (!(SetupConfig.getInstance().isConfigured)) {
                SetupConfig.getInstance().configure(
                    AppUtils
                )
            }
        }
        // Parent setup runs only after SetupConfig has been configured.
        super.onCreate(savedInstanceState)

        // Koin's inject is lazy; both values are resolved when they are read for the
        // CheckUpdateManager constructor.
        val prefsStore: PrefsStore by inject()
        val analytics: Analytics by inject()
        updateManager = CheckUpdateManager(this, prefsStore, analytics)

        // Show the splash icon in the loading overlay's image.
        overlayLayout?.let { layout ->
            ViewGroupUtils.findFirstImageView(layout)?.let { splash ->
                splash.setImageResource(R.drawable.splash_icon)
            }
        }

        // Records the size at creation, while onConfigurationChanged keeps it current on later
        // changes.
        ScreenSizeTracker.updateSize(this, resources.configuration)
    }

    override fun onDestroy() {
        mainView = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A later link is queued with its own Deeplink source; currentSource and the MainView
        // built from it keep their earlier value.
        intent?.data?.let { deepLinkLauncher.enqueue(it, Source.Deeplink(it)) }
    }
}
