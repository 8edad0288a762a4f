/*
 * Strings looked up under the name "store", shared through one INSTANCE object.
 */
package app.localization2;

public final class StoreStrings extends LocalizedStrings {
    public StoreStrings() {
        super("store");
    }

    public static final StoreStrings INSTANCE = new StoreStrings();
}
