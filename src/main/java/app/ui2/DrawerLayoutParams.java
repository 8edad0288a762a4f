package app.ui2;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerLayoutParams extends DrawerLayout.e_2 {
    /**
     * The gravity argument goes unchanged to the superclass constructor.
     */
    public DrawerLayoutParams(int gravity) { super(gravity); }
}
