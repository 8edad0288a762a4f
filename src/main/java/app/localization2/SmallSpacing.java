package app.localization2;

import app.coroutines.internal.AppUtils;

public final class SmallSpacing {

    /**
     * Pixel value fixed once at class initialization and never recomputed.
     */
    public static final int SPACING_20 = AppUtils.dpToPx(20);

}
