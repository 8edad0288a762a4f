/*
 * Shows a Lottie animation centred on a gradient background, then moves the app on to the stage
 * the view model reports. createView tints the status and navigation bars. It also builds the view
 * with a callback that posts the current stage from appStageManager and launches a
 * notification-permission analytics call. onResume rebuilds the animation view on every resume,
 * loading its JSON from a resource first copied into the cache directory. It calls the view's
 * listener at once when the system window animation scale is zero. onViewCreated sets the view's
 * gradient and the window's background.
 */
package com.velroren.android.ui.screen.splashScreen

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.icon.ResourceProvider
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.ui.architecture.BaseFragmentVM
import com.velroren.android.ui.screen.Source
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.localization2.AppColors
import drawable.DrawableBuilder
import java.io.ByteArrayInputStream
import java.io.File
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.startup2.AppSplashScreen
import app.startup2.LottieSplashView
import app.startup2.RepeatAnimatorListener
import app.ui.ext.setNavigationBarColor
import app.ui.ext.setStatusBarColor
import units.dpToPx

@SuppressLint("CustomSplashScreen")
class SplashScreenFragment : BaseFragmentVM<LottieSplashView, AppSplashScreen>() {
    private val splashViewModel by viewModel<AppSplashScreen>()

    override val viewModel: AppSplashScreen
        get() = splashViewModel

    private val analytics by inject<Analytics>()

    override val source: Source
        get() = Source.Splash

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LottieSplashView {
        val gradient = AppColors.GradientBackgrounds.PRIMARY_GRADIENT
        setStatusBarColor(gradient.startColor)
        setNavigationBarColor(gradient.endColor)
        // The trailing lambda is handed to the view and runs later. When it does, it reads the
        // stage at that moment and launches promptPermission(false) in the fragment's lifecycle
        // scope, so the call is cancelled if the fragment is destroyed first.
        return LottieSplashView(requireContext()) {
            splashViewModel.postStage(splashViewModel.appStageManager.getStage())
            lifecycleScope.launch { analytics.notification.promptPermission(false) }
        }
    }

    override fun onResume() {
        super.onResume()
        val splashView = contentView
        if (splashView != null) {
            val context = splashView.context
            // With system animations turned off the splash is finished right away
            var animationsEnabled = true
            // getFloat throws SettingNotFoundException when the key is absent, and then animations
            // are treated as enabled and the splash waits for the animation normally.
            try {
                animationsEnabled =
                    Settings.Global.getFloat(context.contentResolver, "window_animation_scale") != 0f
            } catch (e: Settings.SettingNotFoundException) {
            }
            if (!animationsEnabled) {
                splashView.listener()
            }
            // onResume can run several times for one view, so any animation view left from an
            // earlier resume is removed first, keeping only one in the layout.
            splashView.animationView?.let { splashView.removeView(it) }

            val animationView = LottieAnimationView(splashView.context)
            animationView.repeatMode = LottieDrawable.REVERSE
            animationView.repeatCount = LottieDrawable.INFINITE
            val animationContext = animationView.context
            val type = Resource.Type.Other
            var json: String? = null
            // The resource is copied to a fixed cache file and read back as text. A failure in
            // lookup, copy or read leaves json null, and the view is still added and given the
            // listener but never plays.
            val file = try {
                val resource = ResourceProvider.findResource("velroren-splash", type)
                val cacheFile = File(animationContext.cacheDir, "velroren-splash")
                resource.copyTo(cacheFile)
                cacheFile
            } catch (e: Throwable) {
                null
            }
            if (file != null) {
                try {
                    json = file.readText()
                } catch (e: Throwable) {
                }
            }
            if (json != null) {
                animationView.setAnimation(ByteArrayInputStream(json.toByteArray()), null)
                animationView.playAnimation()
            }
            animationView.addAnimatorListener(RepeatAnimatorListener(splashView))
            splashView.animationView = animationView

            val size = dpToPx(200)
            val params = FrameLayoutParams(size, size)
            params.gravity = Gravity.CENTER
            // Index 0 puts the 200 dp square animation beneath any other children of the splash
            // view, centred by the gravity above.
            splashView.addView(animationView, 0, params)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view gets the gradient while the activity window gets a solid surface fill, and that
        // fill stays on the window after this fragment is gone.
        view.background = AppColors.GradientBackgrounds.buildBackground(requireContext(), 0, 0, 0, 0)

        val drawable = DrawableBuilder(requireContext()).apply {
            setFill(AppColors.GradientBackgrounds.SURFACE_FILL)
        }.build()
        requireActivity().window.setBackgroundDrawable(drawable)
    }
}
