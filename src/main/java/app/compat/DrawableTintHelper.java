/*
 * Static tint helpers that branch on the Android API level, plus two wrappers that set an
 * Outline's shape from a Path.
 */
package app.compat;

import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableTintHelper {
    /**
     * A null drawable returns null. With a non-null list, the drawable is wrapped and mutated so
     * later tint changes do not reach its shared state, and a non-null mode is set on it. With no
     * list, API levels below 23 mutate in place and return the same instance.
     */
    public static Drawable applyTintList(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        boolean preMarshmallow = Build.VERSION.SDK_INT < 23;
        if (drawable == null) {
            return null;
        }
        if (colorStateList != null) {
            drawable = DrawableCompat.wrap(drawable).mutate();
            if (mode != null) {
                DrawableCompat.setTintMode(drawable, mode);
                return drawable;
            }
        } else if (preMarshmallow) {
            drawable.mutate();
        }
        return drawable;
    }

    public static ColorStateList getTintList(Drawable drawable) {
        // A ColorDrawable yields a one-color list of its color, and a ColorStateListDrawable
        // yields its own list, but only on API 29 and up. Anything else gives null.
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf((int)((ColorDrawable)drawable).getColor());
        }
        if (Build.VERSION.SDK_INT >= 29 && drawable instanceof ColorStateListDrawable) {
            return ((ColorStateListDrawable)drawable).getColorStateList();
        }
        return null;
    }

    /**
     * Color 0 means no tint and clears any tint. API 21 exactly uses a SRC_IN color filter instead
     * of a tint, so 0xFFFF0000 paints red through the filter there and through setTint elsewhere.
     */
    public static void setTintColor(Drawable drawable, int color) {
        boolean hasColor = color != 0;
        if (Build.VERSION.SDK_INT == 21) {
            if (hasColor) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                drawable.setColorFilter(null);
            }
        } else if (hasColor) {
            DrawableCompat.setTint(drawable, color);
        } else {
            DrawableCompat.setTintList(drawable, null);
        }
    }

    public static final class OutlineConvexPathHelper {
        public static void applyConvexPath(Outline outline, Path path) {
            outline.setConvexPath(path);
        }
    }

    public static final class OutlinePathHelper {
        public static void applyPath(Outline outline, Path path) {
            outline.setPath(path);
        }
    }
}
