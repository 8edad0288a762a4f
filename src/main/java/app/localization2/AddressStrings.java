/*
 * Strings looked up under the name "address", shared through one INSTANCE object.
 */
package app.localization2;

public final class AddressStrings extends LocalizedStrings {
    public AddressStrings() {
      super("address");
    }

    public static final AddressStrings INSTANCE = new AddressStrings();
}
