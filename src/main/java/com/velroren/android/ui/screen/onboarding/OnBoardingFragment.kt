/*
 * Shows the onboarding pages in a pager over a gradient background, with system bars colored to
 * match. The view model is built with the text of a localized onboarding resource, copied into the
 * cache directory first, or null if that fails. The fragment reads the parsed OnBoarding items
 * back from the view model. If parsing gives nothing, it posts the stage returned by
 * updateStage(AppStage.ON_BOARDING), and the view's own callback posts that same update. The dot
 * indicator and action button are attached to the pager in onViewCreated and released in
 * onViewCleanup.
 */
package com.velroren.android.ui.screen.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.localization2.AppColors.GradientBackgrounds
import com.velroren.android.core.appStage.AppStage
import com.velroren.android.ui.architecture.BaseFragmentVM
import com.velroren.android.ui.screen.Source
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.onboarding.anim.OnBoarding
import app.onboarding.anim.OnBoardingAdapter
import app.viewmodel2.AppStageViewModel
import app.viewmodel2.OnboardingView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.icon.ResourceProvider
import app.ui.ext.setNavigationBarColor
import app.ui.ext.setStatusBarColor
import java.io.File

class OnBoardingFragment : BaseFragmentVM<OnboardingView, AppStageViewModel>() {

    /**
     * Koin builds this lazily, so the resource copy and file read happen on the first access of
     * _viewModel.
     */
    private val _viewModel by viewModel<AppStageViewModel> {
        val context = requireContext()
        // Copies the localized onboarding resource to the cache; null if that fails
        val file = try {
            val resource = ResourceProvider.findResource("onboarding-localized", Resource.Type.Other)
            File(context.cacheDir, "onboarding-localized").also { resource.copyTo(it) }
        } catch (e: Throwable) {
            null
        }
        // A failed copy leaves file null, so the view model gets a null parameter instead of an
        // exception.
        parametersOf(file?.readText())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.background = GradientBackgrounds.buildBackground(requireContext(), 0, 0, 0, 0)
        // Returns when there is no content view.
        with(contentView ?: return) {
            // When tryParseStage returns null, the stage update is posted and the pager still gets
            // an empty list, so the rest of the binding runs.
            val onboardingItems = _viewModel.tryParseStage<OnBoarding>()?.items ?: run {
                _viewModel.postStage(_viewModel.appStageManager.updateStage(AppStage.ON_BOARDING))
                emptyList()
            }

            (pager.adapter as OnBoardingAdapter).setItems(onboardingItems)

            dotIndicator.attachToPager(pager)

            actionButton.setViewPager(pager)
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): OnboardingView {
        // The status bar takes the gradient's start color and the navigation bar its end color.
        val barColors = GradientBackgrounds.PRIMARY_GRADIENT
        setStatusBarColor(barColors.startColor)
        setNavigationBarColor(barColors.endColor)

        // This callback posts the same stage update as the parse-failure path in onViewCreated.
        return OnboardingView(requireContext()) {
            _viewModel.postStage(_viewModel.appStageManager.updateStage(AppStage.ON_BOARDING))
        }
    }

    /**
     * Mirrors onViewCreated; setViewPager(null) unregisters the button's page callback from the
     * pager.
     */
    override fun onViewCleanup() {
        with(contentView ?: return) {
            dotIndicator.detachFromPager()
            actionButton.setViewPager(null)
        }
    }

    override val viewModel: AppStageViewModel
        get() = _viewModel

    override val source: Source
        get() = Source.OnBoarding
}
