/*
 * RecyclerView item params built from a width and height. A nested factory builds the full-width,
 * content-height preset, and a static method on the outer class delegates to it.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerLayoutParams extends RecyclerView.LayoutParams {
    public static final int DEFAULT_FLAGS = 0;

    public RecyclerLayoutParams(int width, int height) { super(width, height); }

    public static final class RecyclerParamsFactory {
        public static RecyclerLayoutParams createMatchWidthWrapHeight() {
            return new RecyclerLayoutParams(MATCH_PARENT, WRAP_CONTENT);
        }
    }

    public static RecyclerLayoutParams createMatchWidthWrapHeight() {
        return RecyclerParamsFactory.createMatchWidthWrapHeight();
    }
}
