/*
 * Gives the shared summary section a localized "Payment Detail" heading and 20dp padding on all
 * four sides, for use on the checkout page.
 */
package app.checkout2;

import android.content.Context;

import app.checkout.SummarySection;
import app.coroutines.internal.AppUtils;
import app.localization2.SubscriptionStrings;

public final class PaymentDetailView extends SummarySection {
    public PaymentDetailView(Context context) {
        super(context);
        int paddingValue = AppUtils.dpToPx(20);
        this.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
    }

    @Override
    public final String getTitle() {
        return SubscriptionStrings.INSTANCE.getString("paymentDetail", "Payment Detail");
    }
}
