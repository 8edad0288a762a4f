/*
 * Outline provider that shrinks a view's bounds to 85% of their height at full width and moves
 * them vertically by offsetY. The offset is clamped so the outline stays inside the original
 * bounds. The result is set as a rounded rectangle with corner radius 0.
 */
package app.ui2;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class ShadowOutlineProvider extends ViewOutlineProvider {
    public final float cornerRadius;
    public final Rect outlineBounds;
    public final float widthScale = 1.0f;
    public final float heightScale = 0.85f;
    public final int offsetY;

    public ShadowOutlineProvider(int offsetY) {
        this.cornerRadius = 0;
        this.offsetY = offsetY;
        this.outlineBounds = new Rect();
    }

    @Override public void getOutline(View view, Outline o) {
        // The Rect is reused across calls, so a null view leaves the bounds from the previous call
        // in place.
        Rect outlineBounds = this.outlineBounds;
        if (view != null) {
            Drawable d = view.getBackground();
            // Uses the background's bounds when there is a background, otherwise the view's own
            // size from the origin.
            if (d != null)
                d.copyBounds(outlineBounds);
            else
                outlineBounds.set(0, 0, view.getWidth(), view.getHeight());
        }

        // The clamp equals the gap left above or below the shrunk box; e.g. for a height of 200,
        // max = 200 * 0.15 / 2 = 15, so offsetY 40 becomes 15 and -40 becomes -15.
        float max = (outlineBounds.height()) * (1 - heightScale) / 2;
        int offset = Math.abs(offsetY) > max
                ? (int) (max * Integer.signum(offsetY)) : offsetY;

        float scaledWidth = outlineBounds.width() * widthScale;
        float scaledHeight = outlineBounds.height() * heightScale;

        // Centres the shrunk box: for a height of 200, yOffset is 15, giving top+15 to bottom-15;
        // xOffset is 0 while widthScale is 1.
        float xOffset = (outlineBounds.width() - scaledWidth) / 2;
        float yOffset = (outlineBounds.height() - scaledHeight) / 2;

        outlineBounds.set((int) (outlineBounds.left + xOffset),
                (int) (outlineBounds.top + yOffset),
                (int) (outlineBounds.right - xOffset),
                (int) (outlineBounds.bottom - yOffset));

        outlineBounds.offset( 0,  offset);

        if (o != null)
            o.setRoundRect(outlineBounds, this.cornerRadius);
    }
}
