package app.ui;

import android.content.Context;

import com.velroren.android.ui.view.Typography;

import app.coroutines.internal.AppUtils;
import styling.ViewStyler;
import app.ui.ext.TextViewKt;

/**
 * Centered, single-line caption label that ends in an ellipsis, with 10dp horizontal and 5dp
 * vertical padding and M12 typography, applied after the base LabelTextView constructor runs.
 */
public final class CaptionTextView extends LabelTextView {
    public CaptionTextView(Context context) {
        super(context);
        setTextAlignment(TEXT_ALIGNMENT_CENTER);
        setPadding(
                AppUtils.dpToPx(10),
                AppUtils.dpToPx(5),
                AppUtils.dpToPx(10),
                AppUtils.dpToPx(5)
        );
        TextViewKt.setSingleLineEllipsis(this);
        ViewStyler.applyTypography(this, Typography.M12);
    }
}
