/*
 * Lays out one horizontal list row with a fixed 32dp square text view, a label that takes the
 * remaining width, and a 20dp check icon at the end. The check is hidden by default and appears
 * only while the row is selected. setSelected keeps the check's visibility in step with the view's
 * selected state, so adapters only need to set selection.
 */
package app.ui.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.velroren.android.ui.view.Typography;

import app.coroutines.internal.AppUtils;

import app.localization2.AppColors;

import app.ui.IconView;
import app.ui.NatureTextView;
import app.ui.ext.TextViewKt;

import app.ui2.MarginUtils;

import styling.ViewStyler;

import com.velroren.nzcodebase.ui.LinearParams;
import com.velroren.nzcodebase.ui.LinearParams.LinearParamsFactory;

public final class CountryCodeRowView extends LinearLayout {

    /**
     * A text view despite its name. Its text is auto-sized so it fits the fixed 32dp square it is
     * given below.
     */
    public final NatureTextView iconView;
    public final NatureTextView labelView;
    public final IconView checkView;

    public CountryCodeRowView(Context context) {
        super(context);
        iconView = new NatureTextView(context);
        AppUtils.setAutoSizeText(iconView);
        labelView = new NatureTextView(context);
        labelView.setLineSpacing(AppUtils.dpToPx(5), 1);
        ViewStyler.applyTypography(labelView, Typography.R14);
        TextViewKt.setTextColorValue(labelView, AppColors.TabColors.TAB_ACTIVE);
        checkView = new IconView(context);
        checkView.setClickable(false);
        // GONE rather than INVISIBLE, so an unselected row gives the check's width and margin to
        // the weighted label.
        checkView.setVisibility(View.GONE);
        checkView.setColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT);
        checkView.setIcon("Check-Square");
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int defaultGravity = LinearParams.DEFAULT_GRAVITY;
        int iconSize = AppUtils.dpToPx(32);
        addView(iconView, new LinearParams(iconSize, iconSize));
        // The weight lets the label fill whatever width is left after the icon and check. It sits
        // 20dp from the icon.
        LinearParams labelParams = LinearParamsFactory.weightAndMatch();
        MarginUtils.setMargins(labelParams, AppUtils.dpToPx(20), 0, 0, 0);
        addView(labelView, labelParams);
        int tickSize = AppUtils.dpToPx(20);
        LinearParams tickParams = new LinearParams(tickSize, tickSize);
        // The right margin is half of 20dp in pixels, rounded down by integer division.
        MarginUtils.setMargins(tickParams, 0, 0, AppUtils.dpToPx(20) / 2, 0);
        addView(checkView, tickParams);
    }

    /**
     * Calls the superclass first so the view's state and drawable state change, then shows the
     * check only when selected.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
