/*
 * Checkbox with R14 text in TAB_FILL, a 48dp minimum height, and a box tinted LIGHT_GRAY_FILL when
 * unchecked and DEEP_TEAL_FILL when checked.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;

import com.velroren.android.ui.view.Typography;

import app.coroutines.internal.AppUtils;
import app.localization2.AppColors;
import styling.ViewStyler;
import app.ui.ext.TextViewKt;

public final class ThemedCheckBox extends androidx.appcompat.widget.AppCompatCheckBox {
    public ThemedCheckBox(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(AppUtils.dpToPx(48));
        ViewStyler.applyTypography(this, Typography.R14);
        TextViewKt.setTextColorValue(this, AppColors.TabColors.TAB_FILL);

        // A negated state id matches when that state is off, so row 0 means unchecked; each row
        // pairs by index with the color array below.
        int[][] colors = {
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        };

        setButtonTintList(new ColorStateList(
                colors,
                new int[]{AppColors.InputColors.LIGHT_GRAY_FILL.value, AppColors.InputColors.DEEP_TEAL_FILL.value}
        ));
    }
}
