package app.ui;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.localization2.AppColors;

/**
 * Pull-to-refresh layout whose progress spinner takes the DEEP_TEAL_FILL color value, set once in
 * the constructor.
 */
public final class BrandSwipeRefreshLayout extends SwipeRefreshLayout {
    public BrandSwipeRefreshLayout(Context context) {
        super(context);
        setColorSchemeColors(AppColors.InputColors.DEEP_TEAL_FILL.value);
    }
}
