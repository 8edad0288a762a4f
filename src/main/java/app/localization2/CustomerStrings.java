/*
 * Strings looked up under the name "customer", shared through one INSTANCE object.
 */
package app.localization2;

public final class CustomerStrings extends LocalizedStrings {
    public CustomerStrings() {
        super("customer");
    }

    public static final CustomerStrings INSTANCE = new CustomerStrings();
}
