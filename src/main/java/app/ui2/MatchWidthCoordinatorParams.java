/*
 * CoordinatorLayout params with the parent's full width and the given height.
 */
package app.ui2;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class MatchWidthCoordinatorParams extends CoordinatorLayout.LayoutParams {
    public MatchWidthCoordinatorParams(int height) { super(MATCH_PARENT, height); }
}
