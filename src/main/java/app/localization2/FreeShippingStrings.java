/*
 * Free-delivery texts under "freeShipping", each fetched once through INSTANCE when the class
 * loads and then kept as constants.
 */
package app.localization2;

public final class FreeShippingStrings extends LocalizedStrings {
    public FreeShippingStrings() {
      super("freeShipping");
    }

    public static final FreeShippingStrings INSTANCE = new FreeShippingStrings();
    public static final String vatExcludeLabel = INSTANCE.getString("vatExclude", "Vat Exclude");
    public static final String freeDeliveryTitle = INSTANCE.getString("freeDeliveryTitle", "Free Delivery");
    /**
     * The English texts here carry the bracketed tokens [Delivery] and [Amount] word for word.
     */
    public static final String unlockedMessage = INSTANCE.getString("unlocked", "[Delivery] unlocked!");
    public static final String lockedMessage = INSTANCE.getString("locked", "Only [Amount] to unlock [Delivery]");
}
