/*
 * Plain layout params filling the parent in both width and height.
 */
package app.ui2;

import android.view.ViewGroup;

public final class MatchParentLayoutParams extends ViewGroup.LayoutParams {
    public MatchParentLayoutParams() { super(MATCH_PARENT, MATCH_PARENT); }
}
