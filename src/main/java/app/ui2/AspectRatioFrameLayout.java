/*
 * FrameLayout that, once given a positive width-to-height ratio, measures its children again at an
 * exact size matching that ratio. onMeasure first measures normally, then reshapes one dimension
 * by resizeMode, unless the measured shape is already within one percent of the ratio. The setters
 * request a new layout only when a value changes. The nested runnable keeps a pending flag so that
 * only one post is queued at a time.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

@SuppressLint("ViewConstructor")
public final class AspectRatioFrameLayout extends FrameLayout {

    public interface AspectRatioListener {
    }

    /**
     * Largest relative gap between the target and measured ratios that is accepted without
     * reshaping.
     */
    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;

    public int resizeMode;
    public float aspectRatio;

    /** Default constructor. */
    public AspectRatioFrameLayout(Context context) {
        super(context);
        // Mode 1 by default: keep the measured width and derive the height.
        this.resizeMode = 1;
        this.relayoutRunnable = new RelayoutRunnable();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) {
            // Aspect ratio not set.
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        // Positive when the target is wider than the measured shape; e.g. a target of 2.0 on a
        // 300x300 view gives 2.0/1.0 - 1 = 1.0.
        float aspectDeformation = aspectRatio / viewAspectRatio - 1;
        if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
            // We're within the allowed tolerance.
            relayoutRunnable.notifyViewIfNeeded();
            return;
        }
        switch (resizeMode) {
            case 1: // keep width, derive height
                // The int casts truncate, so the derived side can fall one pixel short of the
                // exact ratio.
                height = (int) (width / aspectRatio);
                break;
            case 2: // keep height, derive width
                width = (int) (height * aspectRatio);
                break;
            case 0: // fit inside the measured bounds
                // A wider target shrinks the height so the result fits inside; e.g. 300x300 at 2.0
                // becomes 300x150.
                if (aspectDeformation > 0) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
            case 4: // cover the measured bounds
                // A wider target grows the width so the result covers the bounds; e.g. 300x300 at
                // 2.0 becomes 600x300.
                if (aspectDeformation > 0) {
                    width = (int) (height * aspectRatio);
                } else {
                    height = (int) (width / aspectRatio);
                }
                break;
            default:
                // Ignore target aspect ratio.
                break;
        }
        relayoutRunnable.notifyViewIfNeeded();
        // Measures again with EXACTLY specs so the children are laid out at the reshaped size.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /** Set the aspect ratio that this {@link AspectRatioFrameLayout} should enforce. */
    public final void setAspectRatio(float widthHeightRatio) {
        if (aspectRatio != widthHeightRatio) {
            aspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    public final void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    public final int getResizeMode() {
        return resizeMode;
    }

    public final RelayoutRunnable relayoutRunnable;

    public final void setAspectRatioListener(AspectRatioListener listener) {
        // The listener is not used.
    }

    /**
     * run clears pending, so notifyViewIfNeeded posts to the view's queue again only after the
     * earlier post has run.
     */
    public final class RelayoutRunnable implements Runnable {
        public boolean pending;

        @Override
        public void run() {
            pending = false;
        }

        void notifyViewIfNeeded() {
            if (pending) {
                return;
            }
            pending = true;
            post(this);
        }
    }
}
