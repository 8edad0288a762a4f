/*
 * A BaseSection titled with the localized delivery address string, holding one full-width caption
 * from createCaption for the address text.
 */
package app.checkout;

import android.content.Context;

import app.ui.NatureTextView;

import app.localization2.OrderStrings;

import com.velroren.nzcodebase.ui.LinearParams;

public class DeliveryAddressSection
extends BaseSection {
    /**
     * Filled in by callers; it is the only view this class adds.
     */
    public final NatureTextView addressField;

    public DeliveryAddressSection(Context context) {
        super(context);
        this.addressField = this.createCaption();
        this.addView(this.addressField, LinearParams.LinearParamsFactory.matchWidthWrapHeight());
    }

    public String getTitle() {
        return OrderStrings.INSTANCE.getString("deliveryAddress", "Delivery Address");
    }
}
