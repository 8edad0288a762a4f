package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.functions.Function0;
import com.velroren.nzcodebase.ui.LinearParams;

@SuppressLint("ViewConstructor")
public final class ActionRowLayout extends LinearLayout {

    public static final int STATE_IDLE = 0;

    public final boolean selected;

    public ActionRowLayout(Context context) {
        super(context);
        // selected is final and set only here, so it is always false.
        selected = false;
        setOrientation(VERTICAL);
    }

    // 행을 추가하고 그 행의 클릭을 onClick 으로 전달한다
    /** The same as {@link #addRow}. */
    public final void addClickableRow(LinearLayout row, LinearParams params, Function0<?> onClick) {
        addRow(row, params, onClick);
    }

    public final void addRow(LinearLayout row, LinearParams params, Function0 onClick) {
        addView(row, params);
        // A tap selects the tapped row and deselects the others. onClick is skipped only when the
        // row is already selected and selected is false.
        row.setOnClickListener(view -> {
            if (!view.isSelected() || view.isSelected() == selected) onClick.invoke();
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                child.setSelected(child == view);
            }
        });
    }

}
