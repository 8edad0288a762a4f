/*
 * Builds a horizontal, vertically centered row of a 32dp square emoji text, a name text, and a
 * 20dp check icon at the end. Selection state drives the check icon: setSelected shows it when the
 * row is selected and removes it otherwise, so the row keeps no other bookkeeping. The two nested
 * subclasses add nothing to this base.
 */
package app.ui.components;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.coroutines.internal.AppUtils;
import app.localization2.AppColors;
import styling.ViewStyler;
import app.ui.IconView;
import app.ui.NatureTextView;
import app.ui.ext.TextViewKt;
import app.ui2.MarginUtils;

import com.velroren.android.ui.view.Typography;
import com.velroren.nzcodebase.ui.LinearParams;

public abstract class SelectableRow extends LinearLayout {
    public final NatureTextView emojiTextView;
    public final NatureTextView nameTextView;
    public final IconView checkIcon;

    public SelectableRow(Context context) {
        super(context);

        NatureTextView emojiTextView = new NatureTextView(context);
        AppUtils.setAutoSizeText(emojiTextView);
        this.emojiTextView = emojiTextView;
        NatureTextView nameTextView = new NatureTextView(context);
        // Adds 5dp between lines on top of the normal line height; the multiplier of 1 leaves that
        // height unscaled.
        nameTextView.setLineSpacing(AppUtils.dpToPx(5), 1f);
        ViewStyler.applyTypography(nameTextView, Typography.R14);
        TextViewKt.setTextColorValue(nameTextView, AppColors.TabColors.TAB_ACTIVE);
        this.nameTextView = nameTextView;

        IconView checkIcon = new IconView(context);
        checkIcon.setClickable(false);
        // The icon starts GONE, so an unselected row shows no check and leaves that space to the
        // name.
        checkIcon.setVisibility(View.GONE);
        checkIcon.setColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT);
        checkIcon.setIcon("Check-Square");
        this.checkIcon = checkIcon;

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        int emojiSize = AppUtils.dpToPx(32);

        this.addView(this.emojiTextView, new LinearParams(emojiSize, emojiSize));
        LinearParams nameParams = LinearParams.LinearParamsFactory.weightWrapHeight();
        MarginUtils.setMargins(nameParams, AppUtils.dpToPx(20), 0, 0, 0);
        this.addView(this.nameTextView, nameParams);

        int checkSize = AppUtils.dpToPx(20);
        LinearParams params = new LinearParams(checkSize, checkSize);
        // The right margin is dpToPx(20) / 2 in integer math, so 55px becomes 27px, which keeps
        // the check off the row's edge.
        MarginUtils.setMargins(params, 0, 0, AppUtils.dpToPx(20) / 2, 0);
        this.addView(this.checkIcon, params);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // GONE rather than INVISIBLE drops the icon's 20dp box and margin from the layout, so the
        // name can widen when the row is deselected.
        int visibility = selected ? VISIBLE : View.GONE;
        this.checkIcon.setVisibility(visibility);
    }

    public final NatureTextView getEmojiTextView() {
        return emojiTextView;
    }

    public final NatureTextView getNameTextView() {
        return nameTextView;
    }

    public static final class EmojiRow extends SelectableRow {
        public EmojiRow(Context context) {
            super(context);
        }
    }

    public static final class CheckRow extends SelectableRow {
        public CheckRow(Context context) {
            super(context);
        }
    }
}
