/*
 * Builds a frame with a divider along its top edge and another along its bottom edge, each one
 * density-independent pixel tall.
 */
package app.language;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.coroutines.internal.AppUtils;

import app.ui.DividerView;

import com.velroren.nzcodebase.ui.FrameLayoutParams;

public final class DualStripLayout extends FrameLayout {
    public DualStripLayout(Context context) {
        super(context);
        final DividerView header = new DividerView(context);
        // -1 is MATCH_PARENT, so each divider spans the full width; its height is 1dp converted to
        // pixels by AppUtils.dpToPx.
        FrameLayoutParams headerParams = new FrameLayoutParams(-1, AppUtils.dpToPx(1));
        headerParams.gravity = Gravity.TOP;
        addView(header, headerParams);

        final DividerView footer = new DividerView(context);
        FrameLayoutParams footerParams = new FrameLayoutParams(-1, AppUtils.dpToPx(1));
        footerParams.gravity = Gravity.BOTTOM;
        addView(footer, footerParams);
    }
}
