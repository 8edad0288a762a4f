/*
 * Forwards each selected-item count to the fragment's action bottom view so it can show that
 * number.
 */
package com.velroren.android.ui.screen.norbeVik

internal class SelectedCountListener(private val fragmentView: NorbeVikFragmentView): (Int) -> Unit {
    override fun invoke(selectedCount: Int) {
        fragmentView.actionBottomView.setNumberOfSelected(selectedCount)
    }
}
