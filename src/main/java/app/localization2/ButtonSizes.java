package app.localization2;

import app.coroutines.internal.AppUtils;

/**
 * HALF_SIZE_58 uses integer division, dropping odd pixels: a SIZE_58 of 145 gives 72.
 */
public final class ButtonSizes {

    /**
     * 58 dp converted to pixels.
     */
    public static final int SIZE_58 = AppUtils.dpToPx(58);

    /**
     * Half of {@link #SIZE_58}.
     */
    public static final int HALF_SIZE_58 = SIZE_58 / 2;

    /**
     * How far a tab bar drawn over the top of a page reaches into it: {@link #HALF_SIZE_58}.
     */
    public static final int topOffset = HALF_SIZE_58;
}
