package i0;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawable tinting on every API level, through androidx.core's DrawableCompat.
 */
public final class a_2 {
    /** The drawable to tint, wrapped where the platform cannot tint it itself. */
    public static Drawable g(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }

    public static final class a_3 {
        /** Tints the drawable with one colour. */
        public static void g(Drawable drawable, int color) {
            DrawableCompat.setTint(drawable, color);
        }

        /** Tints the drawable with a colour list; null clears the tint. */
        public static void h(Drawable drawable, ColorStateList tint) {
            DrawableCompat.setTintList(drawable, tint);
        }

        /** Sets the blending mode of the tint. */
        public static void i(Drawable drawable, PorterDuff.Mode mode) {
            DrawableCompat.setTintMode(drawable, mode);
        }
    }
}
