package app.ui2;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerLayoutParams extends DrawerLayout.LayoutParams {
    /**
     * The given width and the full height; the gravity field says which edge a drawer slides
     * from.
     */
    public DrawerLayoutParams(int width) { super(width, MATCH_PARENT); }
}
