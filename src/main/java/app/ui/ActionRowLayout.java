package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;

import app.functions.Function0;
import app.ui.listener.ModelClickDispatcher;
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
    public final void addRow(LinearLayout row, LinearParams params, Function0 onClick) {
        addView(row, params);
        // Each added row gets its own dispatcher, which holds this layout and that row's onClick.
        row.setOnClickListener(new ModelClickDispatcher(this, 8, onClick));
    }

}
