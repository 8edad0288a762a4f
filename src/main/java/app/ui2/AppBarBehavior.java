/*
 * Final subclass of AppBarLayout.Behavior that adds nothing to it.
 */
package app.ui2;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarBehavior extends AppBarLayout.Behavior {
}
