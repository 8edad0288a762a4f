/*
 * A zero-argument factory that builds the fragment view's ActionBottomView and returns it hidden
 * as GONE.
 */
package com.velroren.android.ui.screen.norbeVik

import android.view.View

internal class ActionBottomViewFactory(private val fragmentView: NorbeVikFragmentView): () -> View {

    override fun invoke(): View {
        return fragmentView.ActionBottomView().apply {
            visibility = View.GONE
        }
    }
}
