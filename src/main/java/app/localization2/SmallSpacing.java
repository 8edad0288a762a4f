package app.localization2;

import app.coroutines.internal.AppUtils;

public final class SmallSpacing {

    /**
     * Pixel value fixed once at class initialization and never recomputed.
     */
    public static final int SPACING_20 = AppUtils.dpToPx(20);

    /**
     * The default small spacing: the same 20dp.
     */
    public static final int DEFAULT = SPACING_20;

}
