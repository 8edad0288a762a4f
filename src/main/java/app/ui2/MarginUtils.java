/*
 * Static helpers that write margins into layout params, using start and end instead of left and
 * right so the margins follow layout direction. The mask variants use bits to zero individual
 * arguments before writing.
 */
package app.ui2;

import android.view.ViewGroup;

import com.velroren.nzcodebase.ui.LinearParams;

public final class MarginUtils {
    // Bits set in mask replace the matching argument with 0.
    public static void setSymmetricMargins(LinearParams p, int hx, int vx, int mask) {
        int horizontal = (mask & 1) != 0 ? 0 : hx;
        int vertical = (mask & 2) != 0 ? 0 : vx;
        // The horizontal value goes to start and end and the vertical value to top and bottom;
        // mask 3 zeroes all four.
        p.setMargins(horizontal, vertical, horizontal, vertical);
    }

    /**
     * Bit 1 zeroes l, 2 zeroes t, 4 zeroes r and 8 zeroes b; e.g. mask 5 writes 0, t, 0, b. l and
     * r land in start and end.
     */
    public static void setMarginsWithDefaults(ViewGroup.MarginLayoutParams p, int l, int t, int r, int b, int mask) {
        int left   = (mask & 1) != 0 ? 0 : l;
        int top    = (mask & 2) != 0 ? 0 : t;
        int right  = (mask & 4) != 0 ? 0 : r;
        int bottom = (mask & 8) != 0 ? 0 : b;
        setMargins(p, left, top, right, bottom);
    }

    /** The same as {@link #setMarginsWithDefaults}. */
    public static void updateMargins(ViewGroup.MarginLayoutParams p, int l, int t, int r, int b, int mask) {
        setMarginsWithDefaults(p, l, t, r, b, mask);
    }

    public static void setMargins(ViewGroup.MarginLayoutParams p, int start, int top, int end, int bottom) {
        p.setMarginStart(start);
        p.topMargin = top;
        p.setMarginEnd(end);
        p.bottomMargin = bottom;
    }

    /** The same as setMargins: start, top, end, bottom. */
    public static void applyMargins(ViewGroup.MarginLayoutParams p, int start, int top, int end, int bottom) {
        setMargins(p, start, top, end, bottom);
    }

    /**
     * Writes one value to all four sides, start and end included.
     */
    public static void setAllMargins(ViewGroup.MarginLayoutParams p, int value) {
        p.setMarginStart(value);
        p.topMargin = value;
        p.setMarginEnd(value);
        p.bottomMargin = value;
    }
}
