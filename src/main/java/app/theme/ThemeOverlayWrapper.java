package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.onesignal.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayWrapper {
    public static final int[] themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
    public static final int[] materialThemeOverlayAttrs = new int[]{com.velroren.android.R.attr.materialThemeOverlay};

    /**
     * Wraps the context in a ContextThemeWrapper carrying the materialThemeOverlay style, taken from
     * the view attributes or the default style. The context comes back unchanged when no overlay is
     * set, or when it already is a ContextThemeWrapper whose theme resource is that overlay.
     */
    public static Context resolveThemeOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray1 = context.obtainStyledAttributes(attributeSet, materialThemeOverlayAttrs, defStyleAttr, defStyleRes);
        // From here on defStyleAttr holds a style resource id, not an attribute.
        defStyleAttr = typedArray1.getResourceId(0, 0);
        typedArray1.recycle();
        // The overlay is applied only once to the same wrapper
        byte isSameOverlay = 0;
        if (context instanceof ContextThemeWrapper) {
            if (((ContextThemeWrapper) context).getThemeResId() == defStyleAttr) {
                isSameOverlay = 1;
            }
        }
        if (defStyleAttr != 0) {
            if (isSameOverlay == 0) {
                ContextThemeWrapper themedContext = new ContextThemeWrapper(context, defStyleAttr);
                TypedArray typedArray2 = context.obtainStyledAttributes(attributeSet, themeAttrs);
                int resourceId1 = typedArray2.getResourceId(0, 0);
                int resourceId2 = typedArray2.getResourceId(1, 0);
                typedArray2.recycle();
                // android:theme wins over the app theme attribute; when both are zero, the overlay
                // style alone applies.
                if (resourceId1 != 0) {
                    defStyleAttr = resourceId1;
                } else {
                    defStyleAttr = resourceId2;
                }
                if (defStyleAttr != 0) {
                    themedContext.getTheme().applyStyle(defStyleAttr, true);
                }
                return themedContext;
            }
        }
        return context;
    }
}
