/*
 * Builds the account information page: a personal-detail card holding the full-name and email
 * fields, a password card holding a masked field, and a logout button. These are stacked
 * vertically inside a scroll view that becomes the page content. Taps on the cards, fields and
 * button run callbacks passed to the constructor. The retry callback is stored and handed back by
 * getRetryAction. The full-name and email holders stay public so the owner can fill them in after
 * construction.
 */
package app.account2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velroren.android.ui.view.PageContainer;
import com.velroren.android.ui.view.Typography;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import app.ui.DividerView;
import app.ui.EditTextHolder;
import app.ui.IconTextView;
import app.ui.NatureTextView;

import app.ui.ext.TextViewKt;

import com.velroren.nzcodebase.ui.FrameLayoutParams;
import app.ui2.MarginUtils;

import app.coroutines.internal.AppUtils;

import app.localization2.AppColors;
import app.localization2.ProfileStrings;
import app.localization2.SettingsStrings;
import app.localization2.SharedStrings;

import styling.ViewStyler;

import com.velroren.nzcodebase.ui.LinearParams;

import drawable.DrawableBuilder;

/**
 * Lint's ViewConstructor check is silenced because the only constructor takes callbacks, so this
 * view can be created in code but not inflated from layout XML.
 */
@SuppressLint({"ViewConstructor"})
public final class AccountView extends PageContainer.StatefulContainer.StatefulSimplePage {
    // Returned by getRetryAction; nothing in this class calls it.
    public final Function0<Unit> retryAction;
    // Email holder inside the personal-detail card, with its text colored TAB_ACTIVE; public so
    // callers can set the value shown.
    public final EditTextHolder emailField;
    // Full-name holder inside the personal-detail card; public for the same reason as emailField.
    public final EditTextHolder fullNameField;

    // Card with a rounded, bordered background: a header line with a title and an icon label, then
    // a divider, then any views added through the one-argument addView.
    public static final class AccountRow extends LinearLayout {
        public final IconTextView iconRow;
        public final NatureTextView titleView;

        /**
         * Builds the header, background and divider; callers set the title text and icon label
         * afterwards through the public fields.
         */
        public AccountRow(Context context) {
            super(context);
            NatureTextView natureTextView = new NatureTextView(context);
            ViewStyler.setTypography(natureTextView, Typography.M16);
            this.titleView = natureTextView;
            IconTextView iconTextView = new IconTextView(context);
            iconTextView.setIconColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT);
            iconTextView.setTextColor(AppColors.TabColors.TAB_DEEP_GREEN);
            iconTextView.setTextTypography(Typography.M14);
            iconTextView.setIconSize(AppUtils.dpToPx(16));
            iconTextView.setIconMargin(AppUtils.dpToPx(6));
            this.iconRow = iconTextView;
            // Bottom padding keeps the last added child from touching the card's bottom border.
            setPadding(0, 0, 0, AppUtils.dpToPx(20));
            // 1 is LinearLayout.VERTICAL, so the header, divider and added children stack top to
            // bottom.
            setOrientation(1);
            DrawableBuilder drawableBuilder = new DrawableBuilder(context);
            drawableBuilder.setSolidColor(AppColors.GradientBackgrounds.SURFACE_FILL);
            int dpToPx = AppUtils.dpToPx(1);
            // The 1dp border width is written straight into the builder's state before build() is
            // called.
            drawableBuilder.state.strokeWidth = dpToPx;
            drawableBuilder.setStrokeColor(AppColors.InputColors.LIGHT_GRAY_FILL);
            drawableBuilder.setCornerRadius(AppUtils.dpToPx(12));
            setBackground(drawableBuilder.build());
            LinearLayout linearLayout = new LinearLayout(context);
            // 16 is Gravity.CENTER_VERTICAL, so the title and icon label line up on the middle of
            // the header, which is at least 60dp tall.
            linearLayout.setGravity(16);
            linearLayout.setMinimumHeight(AppUtils.dpToPx(60));
            linearLayout.addView(natureTextView, LinearParams.LinearParamsFactory.weightWrapHeight());
            linearLayout.addView(iconTextView, LinearParams.LinearParamsFactory.wrapContent());
            LinearParams matchWidthWrapHeight = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
            MarginUtils.setMargins(matchWidthWrapHeight, AppUtils.dpToPx(12), 0, AppUtils.dpToPx(20), 0);
            // The constructor uses the two-argument addView, so the header and divider skip the
            // margins that the overridden one-argument overload applies.
            addView(linearLayout, matchWidthWrapHeight);
            addView(new DividerView(context), LinearParams.LinearParamsFactory.matchWidthDpHeight());
        }

        /**
         * Every child added this way gets match-width, wrap-height params with fixed margins, so
         * fields line up under the divider. The call below uses the two-argument overload, so it
         * does not recurse.
         */
        @Override
        public final void addView(View child) {
            LinearParams matchWidthWrapHeight = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
            MarginUtils.setMargins(matchWidthWrapHeight, AppUtils.dpToPx(12), AppUtils.dpToPx(16), AppUtils.dpToPx(12), 0);
            addView(child, matchWidthWrapHeight);
        }
    }

    @Override
    public Function0<Unit> getRetryAction() {
        return this.retryAction;
    }

    // fullNameClicked, passwordRowClicked and logoutClicked are captured by the click listeners
    // built here. The cards are filled only after all the views exist.
    public AccountView(Context context, final Function0<Unit> fullNameClicked, final Function0<Unit> passwordRowClicked, final Function0<Unit> logoutClicked, Function0<Unit> retryAction) {
        super(context);
        this.retryAction = retryAction;
        AccountRow accountRow = new AccountRow(context);
        // Each string is looked up by key, with the English text passed as the fallback.
        accountRow.titleView.setText(ProfileStrings.INSTANCE.getString("personalDetail", "Personal Detail"));
        accountRow.iconRow.setIcon("Edit");
        IconTextView iconTextView = accountRow.iconRow;
        SharedStrings sharedStrings = SharedStrings.INSTANCE;
        iconTextView.setText(sharedStrings.getString("edit", "Edit"));
        // The whole card is clickable, not only its header, and routes through
        // onPersonalDetailClick.
        accountRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountView.onPersonalDetailClick(fullNameClicked, view);
            }
        });
        // The password card gets label text but no icon, unlike the personal-detail card.
        AccountRow accountRow2 = new AccountRow(context);
        accountRow2.titleView.setText(sharedStrings.getString("password", "Password"));
        accountRow2.iconRow.setText(ProfileStrings.INSTANCE.getString("changePassword", "Change Password"));
        accountRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountView.onPasswordClick(passwordRowClicked, view);
            }
        });
        EditTextHolder editTextHolder = new EditTextHolder(context, false);
        editTextHolder.setHint(ProfileStrings.INSTANCE.getString("fullName", "Full Name"));
        editTextHolder.setClickAction(fullNameClicked);
        this.fullNameField = editTextHolder;
        EditTextHolder editTextHolder2 = new EditTextHolder(context, false);
        editTextHolder2.setHint(ProfileStrings.INSTANCE.getString("email", "Email"));
        editTextHolder2.setClickAction(fullNameClicked);
        TextViewKt.setTextColorValue(editTextHolder2.getEditText(), AppColors.TabColors.TAB_ACTIVE);
        this.emailField = editTextHolder2;
        EditTextHolder editTextHolder3 = new EditTextHolder(context, false);
        editTextHolder3.setHint(sharedStrings.getString("password", "Password"));
        // Shows a fixed mask in place of a real password; this view never receives one.
        editTextHolder3.setValue("******", false);
        editTextHolder3.setClickAction(passwordRowClicked);
        TextViewKt.setTextColorValue(editTextHolder3.getEditText(), AppColors.TabColors.TAB_ACTIVE);
        // Logout button drawn with the same fill, 1dp border and 12dp corners as AccountRow, with
        // a 64dp minimum height.
        IconTextView iconTextView2 = new IconTextView(context);
        iconTextView2.setMinimumHeight(AppUtils.dpToPx(64));
        DrawableBuilder drawableBuilder = new DrawableBuilder(context);
        drawableBuilder.setSolidColor(AppColors.GradientBackgrounds.SURFACE_FILL);
        drawableBuilder.state.strokeWidth = AppUtils.dpToPx(1);
        drawableBuilder.setStrokeColor(AppColors.InputColors.LIGHT_GRAY_FILL);
        drawableBuilder.setCornerRadius(AppUtils.dpToPx(12));
        iconTextView2.setBackground(drawableBuilder.build());
        iconTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountView.onLogoutClick(logoutClicked, view);
            }
        });
        iconTextView2.setIcon("Logout");
        iconTextView2.setText(SettingsStrings.INSTANCE.getString("logout", "Logout"));
        iconTextView2.setTextTypography(Typography.M16);
        iconTextView2.setIconSize(AppUtils.dpToPx(25));
        getActionBar().setTitle(ProfileStrings.INSTANCE.getString("accountInformation", "Account information"));
        ScrollView scrollView = new ScrollView(context);
        LinearLayout linearLayout = new LinearLayout(context);
        // 20dp padding on all four sides of the column.
        linearLayout.setPadding(AppUtils.dpToPx(20), AppUtils.dpToPx(20), AppUtils.dpToPx(20), AppUtils.dpToPx(20));
        linearLayout.setOrientation(1);
        // These go through AccountRow.addView(View), so both fields get the card's match-width
        // params and margins below the divider.
        accountRow.addView(this.fullNameField);
        accountRow.addView(this.emailField);
        LinearParams matchWidthWrapHeight = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        // the last argument marks which margins keep their defaults
        MarginUtils.updateMargins(matchWidthWrapHeight, 0, 0, 0, AppUtils.dpToPx(8), 7);
        // The two cards get different spacing (8dp and 14dp) through their updated params; the
        // logout button uses unmodified params.
        linearLayout.addView(accountRow, matchWidthWrapHeight);
        accountRow2.addView(editTextHolder3);
        LinearParams matchWidthWrapHeight2 = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        MarginUtils.updateMargins(matchWidthWrapHeight2, 0, 0, 0, AppUtils.dpToPx(14), 7);
        linearLayout.addView(accountRow2, matchWidthWrapHeight2);
        linearLayout.addView(iconTextView2, LinearParams.LinearParamsFactory.matchWidthWrapHeight());
        // Wrap-height content lets the scroll view scroll once the cards and button are taller
        // than the page.
        scrollView.addView(linearLayout, FrameLayoutParams.FrameParamsFactory.createWrapHeight());
        setContentView(scrollView);
    }

    // The clicked view is ignored; the helper only runs the captured callback. onPasswordClick and
    // onLogoutClick work the same way.
    public static final void onPersonalDetailClick(Function0<Unit> action, View view) {
        action.invoke();
    }

    public static final void onPasswordClick(Function0<Unit> action, View view) {
        action.invoke();
    }

    public static final void onLogoutClick(Function0<Unit> action, View view) {
        action.invoke();
    }
}
