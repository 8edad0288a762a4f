/*
 * Shows an in-app update banner as a vertical card with three parts: a header row (cached icon,
 * title and message column, close icon), a row with the later and now buttons, and a progress bar
 * with a percent label. All child views are built once as fields and put together in init.
 * updateByState then binds one banner item: it attaches the item's click callbacks and collects
 * its state flow in the coroutine scope passed to the constructor. Each emitted state sets which
 * rows are visible, rewrites the texts and points the main button at either the update or the
 * install callback, so the flow alone decides what the cell shows.
 */
package com.velroren.android.core.inAppUpdate

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import androidx.core.view.isVisible
import com.velroren.android.ui.screen.navigator.sub.UiHome
import com.velroren.android.ui.view.BaseButton.SecondaryButton
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import units.dpToPx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.localization2.AppColors
import app.localization2.HomeStrings
import app.ui2.setMarginsWithDefaults
import org.koin.core.component.KoinComponent
import app.icon.ResourceProvider
import styling.applyTypography
import styling.loadImage
import app.ui.ext.setTextColorValue
import app.ui.IconView
import app.ui.NatureTextView
import app.ui.RoundedImageView
import java.io.File

/**
 * The constructor needs a coroutine scope as well as the context, so the view cannot use the
 * standard view constructors; that scope decides how long the state collection started in
 * updateByState keeps running.
 */
@SuppressLint("ViewConstructor")
class UpdateAvailableCellView(context: Context, private val coroutineScope: CoroutineScope) :
    LinearLayout(context), KoinComponent {

    /**
     * The text set here is overwritten by each state handled in updateByState except Downloaded,
     * which switches between the update, updating and ready-to-install titles.
     */
    private val titleView: NatureTextView = NatureTextView(context).apply {
        text = HomeStrings.getString("appUpdateTitle", "App Update Available")
        applyTypography(Typography.B16)
    }

    /**
     * Visible only for UpdateAvailable and Idle, so the longer explanation disappears once a
     * download starts.
     */
    private val messageView: NatureTextView = NatureTextView(context).apply {
        text = HomeStrings.getString(
            "appUpdateMessage",
            "We updated the Wildmeadow as often as possible to make it faster and more reliable"
        )
        applyTypography(Typography.R14)
        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
    }

    /**
     * The 5dp padding sits inside the 30dp square given to this icon in the header row; its click
     * is wired to the later callback in updateByState.
     */
    private val closeIcon: IconView = IconView(context).apply {
        setPadding(dpToPx(5))
        setColor(AppColors.SnackbarColors.ICON_TINT)
        setIcon("Close")
    }

    /**
     * Main action; its label and click target are set per state in updateByState, so it has no
     * click listener until the first state is collected.
     */
    private val updateNowButton: NatureTextView = NatureTextView(context).apply {
        text = HomeStrings.getString("updateNow", "Update Now")
        textAlignment = TEXT_ALIGNMENT_CENTER
        val p = dpToPx(8)
        setPadding(p, p, p, p)
        applyTypography(Typography.M14)
        setTextColorValue(AppColors.TabColors.TAB_WHITE)
        background = SecondaryButton.SecondaryButtonBackground.createBackground(context)
    }

    /**
     * Secondary action without a background; only UpdateAvailable shows it, so Idle and Installed
     * show the main button alone.
     */
    private val updateLaterButton: NatureTextView = NatureTextView(context).apply {
        text = HomeStrings.getString("updateLater", "Update later")
        textAlignment = TEXT_ALIGNMENT_CENTER
        val p = dpToPx(8)
        setPadding(p, p, p, p)
        applyTypography(Typography.M14)
        setTextColorValue(AppColors.TabColors.TAB_DEEP_GREEN)
    }

    /**
     * Receives a whole percent such as "45%", written by the InProgress branch.
     */
    private val progressLabel: NatureTextView = NatureTextView(context).apply {
        applyTypography(Typography.R14)
        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
    }
    /**
     * A max of 100 lets the integer percent computed in updateByState be used directly as
     * progress.
     */
    private val progressBar: LinearProgressIndicator = LinearProgressIndicator(context).apply {
        max = 100
        trackThickness = dpToPx(4)
        trackColor = AppColors.InputColors.LIGHT_GRAY_FILL.value
        setIndicatorColor(AppColors.InputColors.DEEP_TEAL_FILL.value)
    }

    /**
     * The bar takes the weighted width and the label wraps to its right with a 16dp gap; the row
     * is shown only while InProgress.
     */
    private val progressRow: LinearLayout = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        addView(
            progressBar,
            LinearParams.weightWrapHeight()
        )
        addView(
            progressLabel,
            LinearParams.wrapContent()
                .apply {
                    setMarginsWithDefaults(start = dpToPx(16))
                }
        )
    }

    /**
     * Both buttons have the same weight, so when the later button is set gone the now button takes
     * the full row width.
     */
    private val actionRow: LinearLayout = LinearLayout(context).apply {
        addView(
            updateLaterButton,
            LinearParams.weightWrapHeight()
                .apply {
                    setMarginsWithDefaults(end = dpToPx(16))
                }
        )
        addView(
            updateNowButton,
            LinearParams.weightWrapHeight()
                .apply {
                    setMarginsWithDefaults(bottom = dpToPx(8))
                }
        )
    }

    /**
     * Children are stacked vertically in a fixed order: header, actions, progress; the state
     * handling only toggles visibility and never reorders them.
     */
    init {
        orientation = VERTICAL
        addView(
            LinearLayout(context).apply {
                addView(
                    RoundedImageView(context, dpToPx(8)).apply {
                        // The icon comes from the resource cache; on any failure the image stays empty
                        val iconFile = try {
                            val resource = ResourceProvider
                                .findResource("update_app_icon", Resource.Type.Image)
                            // The resource is copied into the app cache directory under a fixed
                            // name so that loadImage receives a real File.
                            File(context.cacheDir, "update_app_icon").also { resource.copyTo(it) }
                        } catch (e: Throwable) {
                            null
                        }
                        if (iconFile != null) {
                            loadImage(iconFile)
                        }
                    },
                    LinearParams(
                        dpToPx(40),
                        dpToPx(40),
                    )
                )
                // This column is weighted, so it fills the width left between the 40dp icon and
                // the 30dp close icon.
                addView(
                    LinearLayout(context).apply {
                        orientation = VERTICAL
                        addView(
                            titleView,
                            LinearParams.matchWidthWrapHeight()
                        )
                        addView(
                            messageView,
                            LinearParams.matchWidthWrapHeight()
                        )

                    },
                    LinearParams.weightWrapHeight()
                        .apply {
                            setMarginsWithDefaults(start = dpToPx(16))
                        }
                )
                addView(
                    closeIcon,
                    LinearParams(
                        dpToPx(30),
                        dpToPx(30),
                    )
                )

            },
            LinearParams.matchWidthWrapHeight()
                .apply {
                    setMarginsWithDefaults(top = dpToPx(16))
                }
        )
        addView(
            actionRow,
            LinearParams.matchWidthWrapHeight()
                .apply {
                    setMarginsWithDefaults(top = dpToPx(8))
                }
        )
        addView(
            progressRow,
            LinearParams.matchWidthWrapHeight()
                .apply {
                    setMarginsWithDefaults(top = dpToPx(16))
                }
        )
    }

    /**
     * Binds one banner item; the lint suppression covers the percent label built by string
     * concatenation. Each call adds a new collector of the item's flow in the constructor scope.
     */
    @SuppressLint("SetTextI18n")
    fun updateByState(updateBanner: UiHome.UiHomeItem.UpdateBanner) {
        // Later and close report the same callback; both are set once per bind rather than per
        // state.
        updateLaterButton.setOnClickListener { updateBanner.onLaterClickListener() }
        closeIcon.setOnClickListener { updateBanner.onLaterClickListener() }
        // Each state first sets the height and visibility, then the texts, so a hidden row never
        // needs its content refreshed.
        updateBanner.updateStateFlow.onEach { state ->
            layoutParams = layoutParams.apply {
                // Downloaded collapses the cell to zero height, and every other state restores
                // WRAP_CONTENT; this expects layoutParams to be non-null, as it is once the view
                // has been added to a parent.
                height = if (state == InAppUpdateState.Downloaded) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // The actions row shows for any state other than InProgress and Downloaded, for
            // example Idle, UpdateAvailable and Installed.
            actionRow.isVisible =
                state !is InAppUpdateState.InProgress && state != InAppUpdateState.Downloaded

            val isUpdateAvailable = state is InAppUpdateState.UpdateAvailable
            updateLaterButton.isVisible = isUpdateAvailable

            actionRow.isVisible =
                state !is InAppUpdateState.InProgress && state != InAppUpdateState.Downloaded

            // Close and message belong to the offer stage only, so InProgress and Installed hide
            // them.
            closeIcon.isVisible = isUpdateAvailable || state == InAppUpdateState.Idle
            messageView.isVisible = isUpdateAvailable || state == InAppUpdateState.Idle

            progressRow.isVisible = state is InAppUpdateState.InProgress
            // The collapsed cell is not visible, so its texts are left as the previous state set
            // them.
            if (state == InAppUpdateState.Downloaded) return@onEach

            // Only the first matching branch runs; a state matching none leaves texts and
            // listeners unchanged.
            when {
                isUpdateAvailable || state == InAppUpdateState.Idle -> {
                    titleView.text = HomeStrings.getString("appUpdateTitle", "App Update Available")
                    messageView.text = HomeStrings.getString(
                        "appUpdateMessage",
                        "We updated the Wildmeadow as often as possible to make it faster and more reliable"
                    )
                    updateNowButton.text = HomeStrings.getString("updateNow", "Update Now")
                    updateNowButton.setOnClickListener { updateBanner.onUpdateClickListener() }
                }

                state is InAppUpdateState.InProgress -> {
                    // The percent is a fraction scaled and truncated: 0.456 becomes 45.6, then 45,
                    // so the bar shows 45 of 100 and the label reads "45%".
                    val progressText = (state.percent * 100).toInt()
                    progressBar.progress = progressText
                    progressLabel.text = "${progressText}%"
                    titleView.text = HomeStrings.getString("updating", "Updating")
                }

                state == InAppUpdateState.Installed -> {
                    titleView.text = HomeStrings.getString("readyToInstall", "The new version is ready to install")
                    updateNowButton.text = HomeStrings.getString("installNow", "Install now")
                    // The same main button now triggers installation; the later button is hidden,
                    // so install is the only action offered.
                    updateNowButton.setOnClickListener { updateBanner.onInstallClickListener() }
                }
            }
        }.launchIn(coroutineScope)
    }

}
