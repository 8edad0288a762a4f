/*
 * Builds MainActivity's root layout in code: a centered logo, a progress indicator and an error
 * message below it, and a full-size container for the navigation host. MainActivity drives it
 * through the ActionListener methods as its loading state changes: onRetry shows progress,
 * onCancel shows a retry message wired to retryAction, and getTitle hides the rest and adds the
 * NavHostFragment once. The Source given at construction is bundled as the host's start arguments.
 * The init block also colors the window's status and navigation bars from the primary gradient.
 */
package com.velroren.android.ui.screen

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import app.icon.ResourceProvider
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.view.StateMessageView
import com.velroren.android.ui.view.BaseButton.TertiaryButton
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.localization2.AppColors
import app.localization2.DeploymentStrings
import app.localization2.SharedStrings
import app.ui2.ConstraintLayoutParams
import app.navigation.ActionListener
import styling.ViewStyler
import app.coroutines.internal.AppUtils
import extensions.toBundle
import app.ui.util.applyConstraintSet
import java.io.File

/**
 * The view is only ever created in code together with its activity, so it lacks the standard view
 * constructors that this lint check expects.
 */
@SuppressLint("ViewConstructor")
class MainView(
    private val activity: MainActivity,
    private val currentSource: Source,
    val retryAction: () -> Unit
) : ConstraintLayout(activity), ActionListener {

    private val logoView: ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Copies the logo resource into the cache directory and shows it; no logo if that fails.
        runCatching {
            // A failure in either the lookup or the copy is caught by runCatching, leaving the
            // ImageView without an image.
            val resource = ResourceProvider.findResource("logo-transparent", Resource.Type.Image)
            File(context.cacheDir, "logo-transparent").also { file -> resource.copyTo(file) }
        }.getOrNull()?.let { file -> ViewStyler.applyImage(this, file) }
    }

    /**
     * Starts hidden; onRetry shows it, while onCancel and getTitle hide it again.
     */
    private val progressIndicator = CircularProgressIndicator(context).apply {
        visibility = View.GONE
        isIndeterminate = true
        setIndicatorColor(AppColors.ButtonColors.WHITE_TEXT.value)
    }

    /**
     * Stays hidden until onCancel binds its text and button and shows it.
     */
    private val errorView = StateMessageView(context).apply {
        visibility = View.GONE
        setTextColor(AppColors.TabColors.TAB_WHITE)
        setButtonBackground(TertiaryButton.TertiaryButtonBackground.createBackground(context))
    }

    /**
     * getTitle uses this id to find and attach the NavHostFragment, and MainActivity passes the
     * same id to findNavController, so both depend on this resource.
     */
    private val fragmentContainer = FragmentContainerView(context).apply {
        id = R.id.main_view_fragment_container
    }

    override fun getTitle() {
        progressIndicator.visibility = View.GONE
        logoView.visibility = View.GONE
        errorView.visibility = View.GONE

        // A new host is created on each call, but it is attached only when the guard below finds
        // the container empty.
        val navHostFragment = NavHostFragment.create(
            R.navigation.navigation_main,
            NoRequirementArgs(currentSource).toBundle()
        )
        // The host is added only while the container holds no fragment, so a repeated Data state or
        // a restored host does not add a second one.
        if (activity.supportFragmentManager.findFragmentById(fragmentContainer.id) == null) {
            activity.supportFragmentManager.beginTransaction().apply {
                add(fragmentContainer.id, navHostFragment)
                setPrimaryNavigationFragment(navHostFragment)
                // Allowing state loss avoids an exception when the Data state arrives after the
                // activity saved its state, though the added host is then absent from that saved
                // state.
                commitAllowingStateLoss()
            }
        }
    }

    override fun onSelected(selection: String) {

    }

    override fun onClear() {

    }

    override fun onCancel() {
        progressIndicator.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        // retryAction is the lambda MainActivity passes in, which calls fetchEnvironments on its
        // view model.
        errorView.bindDefault(
            image = null,
            text = DeploymentStrings.getString(
                key = "environmentNotAvailable",
                defaultValue = "Environment not available!"
            ),
            buttonText = SharedStrings.tryAgain,
            action = retryAction
        )
    }

    override fun onRetry() {
        progressIndicator.visibility = View.VISIBLE
        errorView.visibility = View.GONE
    }

    init {
        id = R.id.main_view

        // Sizes go through dpToPx so the 163 dp logo and 40 dp indicator keep their physical size
        // across screen densities.
        addView(logoView, ConstraintLayoutParams(AppUtils.dpToPx(163), AppUtils.dpToPx(163)))
        addView(progressIndicator, ConstraintLayoutParams(AppUtils.dpToPx(40), AppUtils.dpToPx(40)))
        addView(errorView, ConstraintLayoutParams.createMatchWidthWrapHeight())
        // Added last, the container is drawn above the logo, indicator and error view.
        addView(fragmentContainer, ConstraintLayoutParams.createMatchBoth())

        // Logo centered in the parent, indicator and error view below it, container filling the parent.
        applyConstraintSet {
            add(logoView)
            constrainToParentEdges(logoView)
            // The indicator and error view share the same spot 40 dp under the logo; onRetry and
            // onCancel toggle them in opposite directions, so they do not overlap on screen.
            withMargin(connectTopToBottom(progressIndicator, logoView), AppUtils.dpToPx(40))
            centerHorizontally(progressIndicator)
            withMargin(connectTopToBottom(errorView, logoView), AppUtils.dpToPx(40))
            centerHorizontally(errorView)
            constrainToParentEdges(fragmentContainer)
        }

        background = AppColors.GradientBackgrounds.buildBackground(context, 0, 0, 0, 0)
        with(AppColors.GradientBackgrounds.PRIMARY_GRADIENT) {
            // The status bar takes the gradient's start color and the navigation bar its end
            // color.
            activity.window.statusBarColor = startColor.value
            activity.window.navigationBarColor = endColor.value
        }
    }
}
