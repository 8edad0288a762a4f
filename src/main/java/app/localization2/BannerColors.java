/*
 * Banner colors, pairing brown text with a pale yellow fill taken from AppColors.
 */
package app.localization2;

import color.ColorValue;

public final class BannerColors {
    public static final ColorValue BANNER_TEXT = new ColorValue(AppColors.BROWN, null);
    public static final ColorValue BANNER_FILL = new ColorValue(AppColors.PALE_YELLOW, null);
}
