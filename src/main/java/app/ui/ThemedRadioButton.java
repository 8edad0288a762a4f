/*
 * Radio button with R14 text in TAB_FILL, a 48dp minimum height, and a LIGHT_GRAY_FILL or
 * DEEP_TEAL_FILL tint for the unchecked or checked state. Its layout direction is flipped against
 * the context's.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;

import com.velroren.android.ui.view.Typography;

import app.coroutines.internal.AppUtils;
import app.localization2.AppColors;
import styling.ViewStyler;
import app.ui.ext.ContextRtlKt;
import app.ui.ext.TextViewKt;

@SuppressLint("ViewConstructor")
public final class ThemedRadioButton extends androidx.appcompat.widget.AppCompatRadioButton {
    public ThemedRadioButton(Context context) {
        super(context, null, 0);
        // Inverted on purpose in the code: an RTL context gets LTR and any other gets RTL, which
        // moves the button drawable to the opposite side of the text.
        setLayoutDirection(!ContextRtlKt.isRtl(context) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        // A unique id lets a RadioGroup track which child is checked; with saving disabled, the
        // checked state is not restored from saved instance state.
        setId(View.generateViewId());
        setSaveEnabled(false);
        // Aligns text to the view's end, which follows the flipped direction set above.
        setTextAlignment(TEXT_ALIGNMENT_VIEW_END);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(AppUtils.dpToPx(48));
        ViewStyler.applyTypography(this, Typography.R14);
        TextViewKt.setTextColorValue(this, AppColors.TabColors.TAB_FILL);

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
