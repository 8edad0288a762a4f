/*
 * Static calls to WindowInsetsController.setSystemBarsAppearance, which changes only the bits set
 * in its second argument, the mask.
 */
package app.compat;

import android.view.WindowInsetsController;

public final class WindowInsetsHelper {
    /**
     * A mask of 0 changes no appearance bit.
     */
    public static void applyEmptyAppearance(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 0);
    }

    // 8 is APPEARANCE_LIGHT_STATUS_BARS; an appearance of 0 clears it.
    public static void clearLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 8);
    }
}
