/*
 * Order strings under "order", where the payment-method text is fetched again on every getter call
 * instead of being cached.
 */
package app.localization2;

public final class OrderStrings extends LocalizedStrings {
    public OrderStrings() {
      super("order");
    }

    public final String getPaymentMethod() {
        return getString("paymentMethod", "Payment Method");
    }

    public static final OrderStrings INSTANCE = new OrderStrings();
}
