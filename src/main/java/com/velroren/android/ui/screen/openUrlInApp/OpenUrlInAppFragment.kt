/*
 * Shows a URL inside the app in a web view, using the title and url from the navigation arguments.
 * createView builds the view with a callback that calls openUrl again, and onViewCreated does the
 * first load.
 */
package com.velroren.android.ui.screen.openUrlInApp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.openurl.OpenUrlInAppFragmentArgs
import app.openurl.OpenUrlWebView
import com.velroren.android.ui.architecture.BaseFragment
import com.velroren.android.ui.screen.Source

class OpenUrlInAppFragment :
    BaseFragment<OpenUrlWebView>() {

    private val args: OpenUrlInAppFragmentArgs by navArgs()

    override val source: Source
        get() = Source.OpenUrlInApp

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): OpenUrlWebView {
        // The lambda lets the web view ask the fragment to load the same title and url again.
        return OpenUrlWebView(requireContext(), {
            openUrl()
        }, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        openUrl()
    }

    /**
     * The safe cast makes this do nothing if the fragment has no view yet or the view is another
     * type; title may be null.
     */
    fun openUrl() {
        (view as? OpenUrlWebView)?.loadUrl(args.screenArgs.requirements.title, args.screenArgs.requirements.url)
    }
}
