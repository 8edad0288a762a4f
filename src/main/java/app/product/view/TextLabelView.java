/*
 * Creates a start-aligned M14 label with 16dp/8dp relative padding and font padding disabled.
 */
package app.product.view;

import android.content.Context;
import android.view.View;

import com.velroren.android.ui.view.Typography;

import app.coroutines.internal.AppUtils;

import styling.ViewStyler;

import app.ui.NatureTextView;

public final class TextLabelView extends NatureTextView {
    public TextLabelView(Context context) {
        super(context);
        setIncludeFontPadding(false);
        // Start alignment follows the layout direction, so the text hugs the right edge in
        // right-to-left locales.
        setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        ViewStyler.applyTypography(this, Typography.M14);
        setPaddingRelative(AppUtils.dpToPx(16), AppUtils.dpToPx(8), AppUtils.dpToPx(16), AppUtils.dpToPx(8));
    }
}
