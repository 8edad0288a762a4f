package app.ui;

import android.content.Context;
import android.view.View;

import app.ui.ext.ViewColorKt;
import app.localization2.AppColors;

/**
 * Plain view whose only content is a LIGHT_GRAY_FILL background; its size comes entirely from the
 * layout params its parent assigns.
 */
public final class DividerView extends View {
    public DividerView(Context context) {
        super(context);
        ViewColorKt.setBackgroundColor(this, AppColors.InputColors.LIGHT_GRAY_FILL);
    }
}
