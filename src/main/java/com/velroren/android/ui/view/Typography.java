/*
 * Defines twenty text styles, each pairing one of the four TypefaceStyle singletons with an
 * integer font size that the two getters return.
 */
package com.velroren.android.ui.view;

public enum Typography {
    /**
     * The number in each constant's name equals its size, for example R14 holds
     * RegularStyle.INSTANCE with 14.
     */
    B24(TypefaceStyle.BoldStyle.INSTANCE, 24),
    B20(TypefaceStyle.BoldStyle.INSTANCE, 20),
    B16(TypefaceStyle.BoldStyle.INSTANCE, 16),
    B14(TypefaceStyle.BoldStyle.INSTANCE, 14),
    B12(TypefaceStyle.BoldStyle.INSTANCE, 12),
    B10(TypefaceStyle.BoldStyle.INSTANCE, 10),
    M24(TypefaceStyle.MediumStyle.INSTANCE, 24),
    M20(TypefaceStyle.MediumStyle.INSTANCE, 20),
    M16(TypefaceStyle.MediumStyle.INSTANCE, 16),
    M14(TypefaceStyle.MediumStyle.INSTANCE, 14),
    M12(TypefaceStyle.MediumStyle.INSTANCE, 12),
    M10(TypefaceStyle.MediumStyle.INSTANCE, 10),
    R16(TypefaceStyle.RegularStyle.INSTANCE, 16),
    R14(TypefaceStyle.RegularStyle.INSTANCE, 14),
    R12(TypefaceStyle.RegularStyle.INSTANCE, 12),
    R10(TypefaceStyle.RegularStyle.INSTANCE, 10),
    R8(TypefaceStyle.RegularStyle.INSTANCE, 8),
    L14(TypefaceStyle.LightStyle.INSTANCE, 14),
    L12(TypefaceStyle.LightStyle.INSTANCE, 12),
    L10(TypefaceStyle.LightStyle.INSTANCE, 10);

    private final int fontSize;
    private final TypefaceStyle typeFaceStyle;

    /**
     * Sizes are stored as given, with no range check.
     */
    private Typography(TypefaceStyle typefaceStyle, int i2) {
        this.typeFaceStyle = typefaceStyle;
        this.fontSize = i2;
    }

    public final int getFontSize() {
        return this.fontSize;
    }

    public final TypefaceStyle getTypeFaceStyle() {
        // The returned style is one of the shared INSTANCE objects, so comparing it with ==
        // against, for example, TypefaceStyle.BoldStyle.INSTANCE works.
        return this.typeFaceStyle;
    }
}
