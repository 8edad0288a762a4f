/*
 * Renders a rounded lime-filled pill with the localized "Out of stock" text and M12 typography.
 */
package app.product.view;

import android.content.Context;

import com.velroren.android.ui.view.Typography;

import app.coroutines.internal.AppUtils;

import styling.ViewStyler;

import app.localization2.AppColors;

import app.localization2.SharedStrings;

import app.ui.NatureTextView;

import drawable.DrawableBuilder;

public final class OutOfStockBadge extends NatureTextView {
    public OutOfStockBadge(Context ctx) {
        super(ctx);
        // The background drawable is configured fully (colour, then rounded shape) before build()
        // produces the final drawable.
        DrawableBuilder colorBuilder = new DrawableBuilder(ctx);
        colorBuilder.setColor(AppColors.InputColors.LIME_FILL);
        colorBuilder.setRounded();
        setBackground(colorBuilder.build());
        setText(SharedStrings.INSTANCE.getString("outOfStock", "Out of stock"));
        // Relative padding, 16dp horizontally and 8dp vertically, mirrors correctly in
        // right-to-left layouts.
        setPaddingRelative(AppUtils.dpToPx(16), AppUtils.dpToPx(8), AppUtils.dpToPx(16), AppUtils.dpToPx(8));
        ViewStyler.applyTypography(this, Typography.M12);
    }
}
