/*
 * Defines four typeface styles as singleton subclasses of an abstract base that has no members, so
 * a style is told apart by its class or by its INSTANCE reference.
 */
package com.velroren.android.ui.view;

public abstract class TypefaceStyle {

    /**
     * Each subclass is reached through its INSTANCE, which Typography passes into its constants.
     */
    public final static class BoldStyle extends TypefaceStyle {
        public final static BoldStyle INSTANCE = new BoldStyle();
    }

    public final static class MediumStyle extends TypefaceStyle {
        public final static MediumStyle INSTANCE = new MediumStyle();
    }

    public final static class LightStyle extends TypefaceStyle {
        public final static LightStyle INSTANCE = new LightStyle();
    }

    public final static class RegularStyle extends TypefaceStyle {
        public final static RegularStyle INSTANCE = new RegularStyle();
    }

    /** The style of plain text: regular. */
    public final static TypefaceStyle Default = RegularStyle.INSTANCE;
    
}
