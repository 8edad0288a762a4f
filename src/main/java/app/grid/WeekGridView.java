/*
 * Seven-column grid with 10 dp spacing in both directions that, under a wrap_content height, grows
 * to show every row instead of scrolling.
 */
package app.grid;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import app.coroutines.internal.AppUtils;

public final class WeekGridView extends GridView {

    public WeekGridView(Context context) {
        super(context);
        setNumColumns(7);
        setVerticalSpacing(AppUtils.dpToPx(10));
        setHorizontalSpacing(AppUtils.dpToPx(10));
        setScrollContainer(false);
        setStretchMode(2);
        setGravity(17);
        setFocusable(true);
    }

    /**
     * Shifting right by two keeps the size within the bits MeasureSpec reserves for size, so the
     * huge AT_MOST bound cannot spill into the mode bits.
     */
    @Override // android.widget.GridView, android.widget.AbsListView, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Con altura wrap_content se mide con el máximo posible para mostrar todas las filas
        super.onMeasure(widthMeasureSpec, getLayoutParams().height == -2 ? View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
