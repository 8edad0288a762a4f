/*
 * A callback that switches the given fragment view into selection mode each time it is invoked.
 */
package com.velroren.android.ui.screen.norbeVik

internal class EnterSelectionModeAction(private val fragmentView: NorbeVikFragmentView): () -> Unit {
    override fun invoke() {
        fragmentView.setSelectionMode(true)
    }
}
