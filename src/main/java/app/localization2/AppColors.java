package app.localization2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import color.ColorGradient;
import color.ColorValue;
import com.velroren.nzcodebase.ui.drawable.DrawableProperties;
import drawable.DrawableBuilder;

/**
 * Palette of ARGB color ints, each parsed once when the class initializes. Every "#RRGGBB" string
 * parses with alpha 0xFF, so all of these ints are fully opaque. Only the literal 0 used for
 * EMPTY_FILL is fully transparent. A malformed string would make Color.parseColor throw during
 * initialization. That leaves this class, and every nested class or outside class that reads it,
 * unusable. The nested classes reuse these ints instead of repeating hex values, so editing one
 * constant recolors every ColorValue built from it.
 */
public final class AppColors {

    // ──────────────────────────────────────────────────────────
    // GROUP 1 – Neutrals & Grays
    // ──────────────────────────────────────────────────────────
    /** #1F1F1F – Dark charcoal */
    public static final int DARK_CHARCOAL = Color.parseColor("#1F1F1F");
    /** #222222 – Near black */
    public static final int NEAR_BLACK    = Color.parseColor("#222222");
    /** #888888 – Medium gray */
    public static final int MEDIUM_GRAY   = Color.parseColor("#888888");
    /** #F9F9F9 – Off-white */
    public static final int OFF_WHITE     = Color.parseColor("#F9F9F9");
    /** #DDDDDD – Light gray */
    public static final int LIGHT_GRAY    = Color.parseColor("#DDDDDD");
    /** #707070 – Dark gray */
    public static final int DARK_GRAY     = Color.parseColor("#707070");
    /** #BBBBBB – Silver */
    public static final int SILVER        = Color.parseColor("#BBBBBB");
    /** #EBEBEB – Pale gray */
    public static final int PALE_GRAY     = Color.parseColor("#EBEBEB");
    /** #EDEDED – Smoke gray */
    public static final int SMOKE_GRAY    = Color.parseColor("#EDEDED");
    /** #747775 – Gray */
    public static final int GOOGLE_GRAY   = Color.parseColor("#747775");
    /** #EEEEEE – Lighter gray */
    public static final int LIGHTER_GRAY  = Color.parseColor("#EEEEEE");
    /** #E0E0E0 – Soft gray */
    public static final int SOFT_GRAY     = Color.parseColor("#E0E0E0");

    // ──────────────────────────────────────────────────────────
    // GROUP 2 – Whites
    // ──────────────────────────────────────────────────────────
    /** #FFFFFF – Pure white */
    public static final int WHITE         = Color.parseColor("#FFFFFF");
    /** #FAFAFA – Ghost white */
    public static final int GHOST_WHITE   = Color.parseColor("#FAFAFA");
    /** #F5F5F5 – Snow gray */
    public static final int SNOW_GRAY     = Color.parseColor("#F5F5F5");

    // ──────────────────────────────────────────────────────────
    // GROUP 3 – Yellows / Gold / Amber
    // ──────────────────────────────────────────────────────────
    /** #FAB600 – Amber */
    public static final int AMBER         = Color.parseColor("#FAB600");
    /** #FBC22B – Gold */
    public static final int GOLD          = Color.parseColor("#FBC22B");

    // ──────────────────────────────────────────────────────────
    // GROUP 4 – Red & Greens
    // ──────────────────────────────────────────────────────────
    /** #CC3333 – Red */
    public static final int RED           = Color.parseColor("#CC3333");
    /** #E8F5E9 – Pale green */
    public static final int PALE_GREEN    = Color.parseColor("#E8F5E9");
    /** #004628 – Deep green */
    public static final int DEEP_GREEN    = Color.parseColor("#004628");
    /** #C0D8C1 – Sage */
    public static final int SAGE          = Color.parseColor("#C0D8C1");
    /** #C8E6C9 – Mint */
    public static final int MINT          = Color.parseColor("#C8E6C9");
    /** #E9FFEA – Light mint */
    public static final int LIGHT_MINT    = Color.parseColor("#E9FFEA");
    /** #4CAF50 – Green */
    public static final int GREEN         = Color.parseColor("#4CAF50");
    /** #569178 – Teal green */
    public static final int TEAL_GREEN    = Color.parseColor("#569178");
    /** #001F12 – Dark emerald */
    public static final int DARK_EMERALD  = Color.parseColor("#001F12");
    /** #2B654D – Slate green */
    public static final int SLATE_GREEN   = Color.parseColor("#2B654D");
    /** #2E7D32 – Forest green */
    public static final int FOREST_GREEN  = Color.parseColor("#2E7D32");


    // ──────────────────────────────────────────────────────────
    // GROUP 5 – Yellows
    // ──────────────────────────────────────────────────────────
    /** #EFEF8F – Pale yellow */
    public static final int PALE_YELLOW   = Color.parseColor("#EFEF8F");

    // ──────────────────────────────────────────────────────────
    // GROUP 6 – Greens (accent)
    // ──────────────────────────────────────────────────────────
    /** #B2C7BE – Mist green */
    public static final int MIST_GREEN    = Color.parseColor("#B2C7BE");

    // ──────────────────────────────────────────────────────────
    // GROUP 7 – Blue-whites
    // ──────────────────────────────────────────────────────────
    /** #F5F8F7 – Blue-white */
    public static final int BLUE_WHITE    = Color.parseColor("#F5F8F7");

    // ──────────────────────────────────────────────────────────
    // GROUP 8 – Bright / Specialty (Lime, Brown, Deep Teal, etc.)
    // ──────────────────────────────────────────────────────────
    public static final int LIME         = Color.parseColor("#85E300"); // #85E300 – Lime
    public static final int BROWN        = Color.parseColor("#473400"); // #473400 – Brown
    public static final int DEEP_TEAL    = Color.parseColor("#014361"); // #014361 – Deep Teal
    public static final int PALE_BLUE    = Color.parseColor("#E3F2FD"); // #E3F2FD – Pale Blue
    public static final int ORANGE       = Color.parseColor("#ED6C02"); // #ED6C02 – Orange
    public static final int PEACH        = Color.parseColor("#FFE0B2"); // #FFE0B2 – Peach
    public static final int PINK         = Color.parseColor("#EC407A"); // #EC407A – Pink
    public static final int BLUSH        = Color.parseColor("#FEEBEE"); // #FEEBEE – Blush
    public static final int BLUE         = Color.parseColor("#0288D1"); // #0288D1 – Blue

    /** Transparent / empty fill */
    public static final ColorValue EMPTY_FILL = new ColorValue(0, 0);

    // ══════════════════════════════════════════════════════════
    // SEGMENT 1: Surface Colors
    // ══════════════════════════════════════════════════════════
    public static final class SurfaceColors {

        /** #FFFFFF – Pure white */
        public static final ColorValue WHITE_FILL   = new ColorValue(WHITE, null);
        /** #EDEDED – Smoke gray */
        public static final ColorValue IVORY_FILL   = new ColorValue(SMOKE_GRAY, null);
        /** #CC3333 – Red */
        public static final ColorValue ERROR_TEXT   = new ColorValue(RED, null);
    }

    // ══════════════════════════════════════════════════════════
    // SEGMENT 2: Button Colors
    // ══════════════════════════════════════════════════════════
    public static final class ButtonColors {

        /** #004628 – Deep green */
        public static final ColorValue PRIMARY_TEXT = new ColorValue(DEEP_GREEN, null);
        /** #FAB600 – Amber */
        public static final ColorValue ACCENT_FILL  = new ColorValue(AMBER, null);
        /** #FFFFFF – White fill */
        public static final ColorValue WHITE_FILL   = new ColorValue(WHITE, null);
        /** #222222 – Near black */
        public static final ColorValue BORDER_FILL  = new ColorValue(NEAR_BLACK, null);
        /** #EDEDED – Smoke gray */
        public static final ColorValue SURFACE_FILL = new ColorValue(SMOKE_GRAY, null);
        /** #CC3333 – Red */
        public static final ColorValue ERROR_FILL   = new ColorValue(RED, null);
        /** #FFFFFF – White text */
        public static final ColorValue WHITE_TEXT   = new ColorValue(WHITE, null);
        /** #747775 – Gray text */
        public static final ColorValue GRAY_TEXT    = new ColorValue(GOOGLE_GRAY, null);

        // ──────────────────────────────────────────────────────────
        // SUB-SEGMENT 2-A: Chip Colors
        // ──────────────────────────────────────────────────────────
        public static final class ChipColors {

            /** #FFFFFF */
            public static final ColorValue WHITE_FILL  = new ColorValue(WHITE, null);
            /** #222222 */
            public static final ColorValue BORDER_FILL = new ColorValue(NEAR_BLACK, null);
            /** #CC3333 – Red */
            public static final ColorValue ERROR_FILL  = new ColorValue(RED, null);
            /** #FAB600 – Amber */
            public static final ColorValue AMBER_FILL  = new ColorValue(AMBER, null);
            /** #004628 – Deep green */
            public static final ColorValue DEEP_GREEN_FILL = new ColorValue(DEEP_GREEN, null);
            /** #1F1F1F – Dark charcoal */
            public static final ColorValue CHARCOAL_TEXT = new ColorValue(DARK_CHARCOAL, null);
        }

        // ──────────────────────────────────────────────────────────
        // SUB-SEGMENT 2-B: Button Text Colors
        // ──────────────────────────────────────────────────────────
        public static final class TextColors {

            /** #004628 – Deep green, on an outlined button */
            public static final ColorValue DEEP_GREEN_FILL = ChipColors.DEEP_GREEN_FILL;
            /** #FFFFFF – White, on the primary (solid) button */
            public static final ColorValue PRIMARY_TEXT = ChipColors.WHITE_FILL;
        }
    }

    // ══════════════════════════════════════════════════════════
    // SEGMENT 3: Badge Colors
    // ══════════════════════════════════════════════════════════
    public static final class BadgeColors {

        /** #85E300 – Lime */
        public static final ColorValue BADGE_FILL = new ColorValue(LIME, null);

        // ──────────────────────────────────────────────────────────
        // SUB-SEGMENT 3-A: Badge Text Colors
        // ──────────────────────────────────────────────────────────
        public static final class BadgeTextColors {

            /** #004628 */
            public static final ColorValue BADGE_TEXT = new ColorValue(DEEP_GREEN, null);
        }
    }

    // ══════════════════════════════════════════════════════════
    // SEGMENT 4: Snackbar Colors
    // ══════════════════════════════════════════════════════════
    public static final class SnackbarColors {

        /** #222222 – Near black */
        public static final ColorValue TEXT_ON_DARK = new ColorValue(NEAR_BLACK, null);
        /** #888888 – Medium gray */
        public static final ColorValue ICON_TINT    = new ColorValue(MEDIUM_GRAY, null);
        /** #707070 – Dark gray */
        public static final ColorValue BORDER_TINT  = new ColorValue(DARK_GRAY, null);
        /** #DDDDDD – Light gray */
        public static final ColorValue SHADOW_TINT  = new ColorValue(LIGHT_GRAY, null);
        /** #EEEEEE – Lighter gray */
        public static final ColorValue HIGHLIGHT    = new ColorValue(LIGHTER_GRAY, null);

        /** #004628 */
        public static final ColorValue DEEP_GREEN_TEXT = new ColorValue(DEEP_GREEN, null);
        /** #FFFFFF */
        public static final ColorValue WHITE_TEXT      = new ColorValue(WHITE, null);
        /** #FAB600 */
        public static final ColorValue AMBER_TEXT      = new ColorValue(AMBER, null);
        /** #CC3333 */
        public static final ColorValue ERROR_TEXT      = new ColorValue(RED, null);
        /** #ED6C02 */
        public static final ColorValue ORANGE_TEXT     = new ColorValue(ORANGE, null);
        /** #EC407A */
        public static final ColorValue PINK_TEXT       = new ColorValue(PINK, null);
    }

    // ══════════════════════════════════════════════════════════
    // SEGMENT 5: Card Colors
    // ══════════════════════════════════════════════════════════
    public static final class CardColors {

        /** #EDEDED – Card fill */
        public static final ColorValue CARD_FILL = new ColorValue(SMOKE_GRAY, null);

        // ──────────────────────────────────────────────────────────
        // SUB-SEGMENT 5-A: Card Header
        // ──────────────────────────────────────────────────────────
        public static final class HeaderColors {

            /** #FFFFFF – Header text */
            public static final ColorValue HEADER_TEXT = new ColorValue(WHITE, null);
            /** #004628 – Header fill */
            public static final ColorValue HEADER_FILL = new ColorValue(DEEP_GREEN, null);
        }

        // ──────────────────────────────────────────────────────────
        // SUB-SEGMENT 5-B: Card Footer
        // ──────────────────────────────────────────────────────────
        public static final class FooterColors {

            /** #004628 – Footer text */
            public static final ColorValue FOOTER_TEXT = new ColorValue(DEEP_GREEN, null);
            /** #F9F9F9 – Footer background */
            public static final ColorValue FOOTER_FILL = new ColorValue(OFF_WHITE, null);
            /** #EDEDED – Footer icon */
            public static final ColorValue FOOTER_ICON = new ColorValue(SMOKE_GRAY, null);
        }
    }

    // ══════════════════════════════════════════════════════════
    // SEGMENT 6: Tab Colors
    // ══════════════════════════════════════════════════════════
    public static final class TabColors {

        /** #222222 – Near black */
        public static final ColorValue TAB_FILL     = new ColorValue(NEAR_BLACK, null);
        /** #888888 – Medium gray */
        public static final ColorValue TAB_ACTIVE   = new ColorValue(MEDIUM_GRAY, null);
        /** #BBBBBB – Silver */
        public static final ColorValue TAB_MUTED    = new ColorValue(SILVER, null);
        /** #707070 – Dark gray */
        public static final ColorValue TAB_BORDER   = new ColorValue(DARK_GRAY, null);
        /** #FFFFFF – White */
        public static final ColorValue TAB_WHITE    = new ColorValue(WHITE, null);
        /** #FAB600 – Amber */
        public static final ColorValue TAB_AMBER    = new ColorValue(AMBER, null);
        /** #CC3333 – Red */
        public static final ColorValue TAB_SILVER   = new ColorValue(RED, null);
        /** #004628 – Deep green */
        public static final ColorValue TAB_DEEP_GREEN = new ColorValue(DEEP_GREEN, null);
        /** #569178 – Teal green */
        public static final ColorValue TAB_TEAL     = new ColorValue(TEAL_GREEN, null);
        /** #014361 – Deep teal */
        public static final ColorValue TAB_BLUE     = new ColorValue(DEEP_TEAL, null);
        /** #ED6C02 – Orange */
        public static final ColorValue TAB_ORANGE   = new ColorValue(ORANGE, null);
    }

    // ══════════════════════════════════════════════════════════
    // SEGMENT 7: Input Colors
    // ══════════════════════════════════════════════════════════
    public static final class InputColors {

        /** #F9F9F9 – Off-white */
        public static final ColorValue FOCUS_FILL          = new ColorValue(OFF_WHITE, null);
        /** #4CAF50 – Green */
        public static final ColorValue ACTIVE_FILL         = new ColorValue(GREEN, null);
        /** #004628 – Deep green */
        public static final ColorValue DEEP_TEAL_FILL      = new ColorValue(DEEP_GREEN, null);
        /** #FAB600 – Amber */
        public static final ColorValue AMBER_FILL          = new ColorValue(AMBER, null);
        /** #DDDDDD – Light gray */
        public static final ColorValue LIME_FILL           = new ColorValue(LIGHT_GRAY, null);
        /** #F5F5F5 – Snow gray */
        public static final ColorValue OFF_WHITE_FILL      = new ColorValue(SNOW_GRAY, null);
        /** #FBC22B – Gold */
        public static final ColorValue GOLD_FILL           = new ColorValue(GOLD, null);
        /** #2B654D – Slate green */
        public static final ColorValue SLATE_FILL          = new ColorValue(SLATE_GREEN, null);
        /** #EEEEEE – Lighter gray */
        public static final ColorValue LIGHTER_GRAY_FILL   = new ColorValue(LIGHTER_GRAY, null);
        /** #E0E0E0 – Soft gray */
        public static final ColorValue SOFT_GRAY_FILL      = new ColorValue(SOFT_GRAY, null);

        static {
            // The derived value is computed but not stored.
            new ColorValue(DEEP_GREEN, null).withAlpha(20);
        }

        /** #EDEDED – Smoke gray */
        public static final ColorValue LIGHT_GRAY_FILL     = new ColorValue(SMOKE_GRAY, null);
        /** #707070 – Dark gray */
        public static final ColorValue GOOGLE_GRAY_FILL    = new ColorValue(DARK_GRAY, null);
        /** #CC3333 – Red */
        public static final ColorValue SNOW_FILL           = new ColorValue(RED, null);
        /** #FEEBEE – Blush */
        public static final ColorValue BLUSH_FILL          = new ColorValue(BLUSH, null);
        /** #001F12 – Dark emerald */
        public static final ColorValue TEAL_FILL           = new ColorValue(DARK_EMERALD, null);
        /** #E3F2FD – Pale blue */
        public static final ColorValue RED_FILL            = new ColorValue(PALE_BLUE, null);
        /** #0288D1 – Blue */
        public static final ColorValue PALE_GREEN_FILL     = new ColorValue(BLUE, null);
        /** #E8F5E9 – Pale green */
        public static final ColorValue MINT_FILL           = new ColorValue(PALE_GREEN, null);
        /** #EBEBEB – Pale gray */
        public static final ColorValue SAGE_TEXT           = new ColorValue(PALE_GRAY, null);
        /** Transparent */
        public static final ColorValue EMPTY_FILL          = new ColorValue(0, null);
        /** #B2C7BE – Mist green */
        public static final ColorValue MIST_FILL           = new ColorValue(MIST_GREEN, null);
        /** #F5F8F7 – Blue-white */
        public static final ColorValue BLUE_WHITE_FILL     = new ColorValue(BLUE_WHITE, null);
        /** #FFE0B2 – Peach */
        public static final ColorValue PEACH_FILL          = new ColorValue(PEACH, null);
        /** #C8E6C9 – Mint */
        public static final ColorValue MINT_TEXT           = new ColorValue(MINT, null);
        /** #2E7D32 – Forest green */
        public static final ColorValue FOREST_TEXT         = new ColorValue(FOREST_GREEN, null);
        /** #C0D8C1 – Sage */
        public static final ColorValue SAGE_FILL           = new ColorValue(SAGE, null);
        /** #E9FFEA – Light mint */
        public static final ColorValue LIGHT_MINT_FILL     = new ColorValue(LIGHT_MINT, null);
    }

    // ══════════════════════════════════════════════════════════
    // SEGMENT 8: Toggle / Switch Colors
    // ══════════════════════════════════════════════════════════
    public static final class ToggleColors {

        /** #004628 – ON state fill */
        public static final ColorValue ON_FILL   = new ColorValue(DEEP_GREEN, null);
        /** ON_FILL with alpha 30 */
        public static final ColorValue ON_THUMB  = ON_FILL.withAlpha(30);
    }

    // ══════════════════════════════════════════════════════════
    // SEGMENT 9: Gradient Background Colors
    // ══════════════════════════════════════════════════════════
    public static final class GradientBackgrounds {
        /**
         * Same white as SurfaceColors.WHITE_FILL, but a separate ColorValue object.
         */
        public static final ColorValue SURFACE_FILL  = new ColorValue(WHITE, null);
        public static final ColorValue BACKGROUND_FILL   = new ColorValue(GHOST_WHITE, null);
        /**
         * buildBackground reads this gradient, so changing it changes every drawable built there.
         */
        public static final ColorGradient PRIMARY_GRADIENT =
                new ColorGradient(new ColorValue(DEEP_GREEN, null), new ColorValue(DARK_EMERALD, null));


        /**
         * Builds a dithered drawable filled with PRIMARY_GRADIENT at 270 degrees, using the given paddings.
         */
        public static Drawable buildBackground(Context context, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
            DrawableBuilder builder = new DrawableBuilder(context);

            // properties is the builder's own object, not a copy, so the writes below change the
            // builder's state before build().
            DrawableProperties properties = builder.properties;
            // Paddings pass through unchecked; zero or negative values are written exactly as
            // given.
            properties.leftPadding = leftPadding;
            properties.topPadding = topPadding;
            properties.rightPadding = rightPadding;
            properties.bottomPadding = bottomPadding;
            properties.useGradient = true;

            builder.gradient(GradientBackgrounds.PRIMARY_GRADIENT);

            // Type and angle are set after builder.gradient(...) and before build(), so they are
            // in place when the drawable is built.
            properties.gradientType = 0;
            properties.angle = 270;


            Drawable drawable = builder.build();
            // Dithering reduces visible banding between the two close dark greens of the gradient.
            // It has to be applied to the drawable that build() returned.
            drawable.setDither(true);

            return drawable;
        }
    }
}
