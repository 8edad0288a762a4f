/*
 * Creates a text view styled with the M16 typography preset.
 */
package app.product.view;

import android.content.Context;

import com.velroren.android.ui.view.Typography;

import styling.ViewStyler;

import app.ui.NatureTextView;

public final class MediumTextView extends NatureTextView {
    public MediumTextView(Context ctx) {
        super(ctx);
        ViewStyler.applyTypography(this, Typography.M16);
    }
}
