/*
 * Builds a rounded sage card holding two rounded surface-colored rows. The top row shows a gift
 * icon beside the free-delivery title, followed by an optional close button. The bottom row stacks
 * a text label and a trailing arrow above a FreeShippingView progress bar. All child views are
 * created and attached in the constructor. The label, close button, progress bar and content row
 * are kept as public fields for later updates. A progressDialog assigned from outside is dismissed
 * when the banner leaves its window.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.velroren.android.ui.screen.freeShipping.FreeShippingProgressDialog;
import com.velroren.android.ui.screen.freeShipping.FreeShippingView;
import com.velroren.android.ui.view.Typography;
import com.velroren.nzcodebase.ui.LinearParams;

import app.coroutines.internal.AppUtils;
import drawable.DrawableBuilder;
import app.localization2.AppColors;
import app.localization2.FreeShippingStrings;
import styling.ViewStyler;
import app.ui2.MarginUtils;

@SuppressLint("ViewConstructor")
public final class FreeShippingBanner extends LinearLayout {

    /**
     * Holds the M12 label inside contentRow in the lower row, not the icon title of the top row,
     * which stays a local variable.
     */
    public final LabelTextView titleView;
    public final IconView closeButton;
    public final FreeShippingView progressBar;
    public final LinearLayout contentRow;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Null until outside code assigns it; onDetachedFromWindow dismisses it if present.
     */
    public FreeShippingProgressDialog progressDialog;

    /**
     * isClosable only switches the close button between VISIBLE and GONE; when GONE it takes no
     * space, so the weighted title fills the whole row.
     */
    public FreeShippingBanner(Context context, boolean isClosable) {
        super(context);
        
        IconTextView titleTextView = new IconTextView(context);
        // Drops any minimum height so the title sizes to its text, while row1's own 48dp minimum
        // keeps the row tall.
        titleTextView.setMinimumHeight(0);
        titleTextView.setText(FreeShippingStrings.freeDeliveryTitle);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        titleTextView.setIcon("Gift");
        titleTextView.setIconSize(AppUtils.dpToPx(24));
        titleTextView.setTextTypography(Typography.M16);
        titleTextView.setIconMargin(AppUtils.dpToPx(8));
        
        IconView closeButton = new IconView(context);
        closeButton.setVisibility(isClosable ? View.VISIBLE : View.GONE);
        closeButton.setIcon("Close");
        // Relative padding gives 12dp at the start and 6dp top and bottom, and keeps the current
        // end padding; in right-to-left layouts the 12dp gap therefore stays on the side facing
        // the title.
        closeButton.setPaddingRelative(
                AppUtils.dpToPx(12),
                AppUtils.dpToPx(6),
                closeButton.getPaddingEnd(),
                AppUtils.dpToPx(6)
        );
        this.closeButton = closeButton;
    
        LabelTextView contentTextView = new LabelTextView(context);
        contentTextView.setIncludeFontPadding(false);
        ViewStyler.applyTypography(contentTextView, Typography.M12);
        this.titleView = contentTextView;
    
        FreeShippingView progressBar = new FreeShippingView(context);
        // The background is cleared so the row2 surface shows behind the bar.
        progressBar.setBackground(null);
        this.progressBar = progressBar;
    
        IconView arrowView = new IconView(context);
        arrowView.setPadding(AppUtils.dpToPx(4));
        arrowView.setIcon("g_QvK1xuwg6yAvT5li");
        arrowView.setColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT);
    
        // Vertical, so row1 sits above row2.
        setOrientation(LinearLayout.VERTICAL);
    
        DrawableBuilder background = new DrawableBuilder(context);
        background.setColor(AppColors.InputColors.SAGE_FILL);
        background.setCornerRadius(AppUtils.dpToPx(12));
        setBackground(background.build());
    
        // The 8dp sides and 12dp top and bottom inset both rows from the card edge, so the sage
        // color shows as a frame around them.
        setPadding(
                AppUtils.dpToPx(8),
                AppUtils.dpToPx(12),
                AppUtils.dpToPx(8),
                AppUtils.dpToPx(12)
        );
    
        LinearLayout.LayoutParams params;
    
        LinearLayout row1 = new LinearLayout(context);
        row1.setMinimumHeight(AppUtils.dpToPx(48));
        row1.setGravity(Gravity.CENTER_VERTICAL);
        DrawableBuilder row1Background = new DrawableBuilder(context);
        row1Background.setColor(AppColors.GradientBackgrounds.SURFACE_FILL);
        row1Background.setCornerRadius(AppUtils.dpToPx(12));
        row1.setBackground(row1Background.build());
        row1.setPadding(
                AppUtils.dpToPx(8), 0,
                AppUtils.dpToPx(8), 0
        );
        
        int defaultGravity = LinearParams.DEFAULT_GRAVITY;
        // The weighted width lets the title take all the space left after the fixed 40dp close
        // button.
        row1.addView(titleTextView, LinearParams.LinearParamsFactory.weightWrapHeight());
        
        int iconSizeClose = AppUtils.dpToPx(40);
        // A fixed 40dp square sets the close button's touch area independent of its icon.
        row1.addView(closeButton, new LinearParams(iconSizeClose, iconSizeClose));
        addView(row1, LinearParams.LinearParamsFactory.matchWidthWrapHeight());
        
        LinearLayout row2 = new LinearLayout(context);
        row2.setOrientation(LinearLayout.VERTICAL);
        DrawableBuilder row2Background = new DrawableBuilder(context);
        row2Background.setColor(AppColors.GradientBackgrounds.SURFACE_FILL);
        row2Background.setCornerRadius(AppUtils.dpToPx(12));
        row2.setBackground(row2Background.build());
        
        // Padded 8dp on every side and kept in the contentRow field.
        LinearLayout contentRow = new LinearLayout(context);
        contentRow.setPadding(
                AppUtils.dpToPx(8),
                AppUtils.dpToPx(8),
                AppUtils.dpToPx(8),
                AppUtils.dpToPx(8)
        );
        // The weighted label pushes the 24dp arrow to the far end, and vertical centering lines
        // the label up with the arrow.
        params = LinearParams.LinearParamsFactory.weightWrapHeight();
        params.gravity = Gravity.CENTER_VERTICAL;
        MarginUtils.setMarginsWithDefaults(params, 0, 0, AppUtils.dpToPx(16), 0, 11);
        contentRow.addView(contentTextView, params);
        
        int iconSizeArrow = AppUtils.dpToPx(24);
        contentRow.addView(arrowView, new LinearParams(iconSizeArrow, iconSizeArrow));
        this.contentRow = contentRow;
        row2.addView(contentRow, LinearParams.LinearParamsFactory.matchWidthWrapHeight());
        row2.addView(progressBar, LinearParams.LinearParamsFactory.matchWidthWrapHeight());
        
        // row2 gets a 2dp margin value through MarginUtils, which sets it slightly apart from
        // row1.
        params = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        MarginUtils.setMarginsWithDefaults(params, 0, AppUtils.dpToPx(2), 0, 0, 13);
        addView(row2, params);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check is needed because progressDialog may never be assigned; dismissing it
        // here keeps the dialog from outliving the banner's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
