/*
 * Strings looked up under the name "subscription", shared through one INSTANCE object.
 */
package app.localization2;

public final class SubscriptionStrings extends LocalizedStrings {
    public SubscriptionStrings() {
        super("subscription");
    }

    public static final SubscriptionStrings INSTANCE = new SubscriptionStrings();
}
