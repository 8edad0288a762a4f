/*
 * Builds a vertical coupon block: a title, a promo line, a row holding a code field and a trash
 * button, and a success message beneath. The first callback is handed to a ContentClickListener on
 * the field, and the second runs when the trash button is tapped. updateCouponState switches the
 * block between the empty prompt and the applied-code look. It does this by changing the field's
 * text and color and the visibility of the button and success message.
 */
package app.checkout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroren.android.ui.view.Typography;
import com.velroren.nzcodebase.ui.LinearParams;

import app.ui.IconView;
import app.ui.NatureTextView;

import app.ui2.MarginUtils;

import app.localization2.SubscriptionStrings;
import app.localization2.AppColors;

import app.ui.ext.TextViewKt;

import app.coroutines.internal.AppUtils;

import styling.ViewStyler;

import drawable.DrawableBuilder;

import color.ColorValue;

import kotlin.jvm.functions.Function0;

import app.account2.ContentClickListener;
import app.account2.ActionClickListener;

import kotlin.Unit;

@SuppressLint(value={"ViewConstructor"})
public final class CouponCodeView
extends LinearLayout {
    public static final int NO_VALUE = 0;
    // Shown only when updateCouponState gets a non-null code; until its first call it keeps the
    // default visible state, as removeButton does.
    public final NatureTextView appliedMessage;
    // Holds either the applied code or the localized prompt, which is set both here and on a null
    // code in updateCouponState.
    public final NatureTextView codeField;
    public final IconView removeButton;

    public CouponCodeView(Context context, Function0<Unit> function0, Function0<Unit> function02) {
        super(context);
        TextView titleView = new NatureTextView(context);
        titleView.setText(SubscriptionStrings.INSTANCE.getString("couponCode", "Coupon code"));
        ViewStyler.applyTypography(titleView, Typography.M16);
        TextView natureTextView = new NatureTextView(context);
        natureTextView.setText(SubscriptionStrings.INSTANCE.getString("couponCodeMessage", "Use your coupon code at checkout for instant savings!"));
        Typography typography = Typography.R14;
        ViewStyler.applyTypography(natureTextView, typography);
        ColorValue colorValue = AppColors.TabColors.TAB_ACTIVE;
        TextViewKt.setTextColorValue(natureTextView, colorValue);
        NatureTextView codeView = new NatureTextView(context);
        codeView.setText(SubscriptionStrings.INSTANCE.getString("enterCouponCode", "Enter coupon code"));
        // 48dp is also the side of the square remove button beside it.
        codeView.setMinimumHeight(AppUtils.dpToPx(48));
        DrawableBuilder fieldBackground = new DrawableBuilder(context);
        fieldBackground.setFillColor(((AppColors.InputColors)((Object)null)).OFF_WHITE_FILL);
        fieldBackground.setCornerRadius(AppUtils.dpToPx(12));
        codeView.setBackground(fieldBackground.build());
        // 16 is Gravity.CENTER_VERTICAL, centering the text within the 48dp minimum height.
        codeView.setGravity(16);
        int padding = AppUtils.dpToPx(12);
        codeView.setPadding(padding, padding, padding, padding);
        ViewStyler.applyTypography(codeView, typography);
        TextViewKt.setTextColorValue(codeView, colorValue);
        codeView.setOnClickListener(new ContentClickListener(function0, 1));
        this.codeField = codeView;
        IconView iconView = new IconView(context);
        iconView.setIcon("Trash");
        iconView.setColor(AppColors.SnackbarColors.ERROR_TEXT);
        iconView.setPadding(AppUtils.dpToPx(12));
        DrawableBuilder buttonBackground = new DrawableBuilder(context);
        buttonBackground.setFillColor(((AppColors.InputColors)((Object)null)).BLUSH_FILL);
        buttonBackground.setCornerRadius(AppUtils.dpToPx(12));
        iconView.setBackground(buttonBackground.build());
        // Runs the second callback directly, with no check of the current coupon state.
        iconView.setOnClickListener(v -> function02.invoke());
        this.removeButton = iconView;
        NatureTextView messageView = new NatureTextView(context);
        messageView.setText(SubscriptionStrings.INSTANCE.getString("couponCodeApplied", "Coupon code applied successfully."));
        TextViewKt.setTextColorValue(messageView, AppColors.TabColors.TAB_DEEP_GREEN);
        this.appliedMessage = messageView;
        // 1 is LinearLayout.VERTICAL, stacking title, message, row and success text in that order.
        this.setOrientation(1);
        this.addView(titleView, LinearParams.LinearParamsFactory.matchWidthWrapHeight());
        LinearParams messageParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        MarginUtils.setMargins(messageParams, 0, AppUtils.dpToPx(8), 0, 0);
        this.addView(natureTextView, messageParams);
        // A new LinearLayout defaults to horizontal, so the weighted field takes the width left
        // after the fixed 48x48 button and its 12dp left margin.
        ViewGroup row = new LinearLayout(context);
        row.addView(this.codeField, LinearParams.LinearParamsFactory.weightMatchParent());
        int buttonSize = AppUtils.dpToPx(48);
        LinearParams buttonParams = new LinearParams(buttonSize, buttonSize);
        MarginUtils.setMargins(buttonParams, AppUtils.dpToPx(12), 0, 0, 0);
        row.addView(this.removeButton, buttonParams);
        LinearParams rowParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        MarginUtils.setMargins(rowParams, 0, AppUtils.dpToPx(12), 0, 0);
        this.addView(row, rowParams);
        LinearParams appliedParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        MarginUtils.setMargins(appliedParams, 0, AppUtils.dpToPx(4), 0, 0);
        this.addView(this.appliedMessage, appliedParams);
    }

    // A null code means no coupon: 8 (GONE) hides the button and success text, and the field
    // returns to TAB_ACTIVE and the prompt. Any non-null code, even an empty string, counts as
    // applied: 0 (VISIBLE) shows both, and the field shows the code in TAB_FILL. So "" leaves the
    // field blank while the trash button is shown.
    public final void updateCouponState(String code) {
        boolean hasCode = code != null;
        this.removeButton.setVisibility(hasCode ? 0 : 8);
        this.appliedMessage.setVisibility(hasCode ? 0 : 8);
        TextView field = this.codeField;
        ColorValue colorValue = hasCode ? AppColors.TabColors.TAB_FILL : AppColors.TabColors.TAB_ACTIVE;
        TextViewKt.setTextColorValue(field, colorValue);
        if (code == null) {
            code = SubscriptionStrings.INSTANCE.getString("enterCouponCode", "Enter coupon code");
        }
        field.setText(code);
    }
}
