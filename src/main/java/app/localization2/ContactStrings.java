/*
 * Strings looked up under the name "contact", shared through one INSTANCE object.
 */
package app.localization2;

public final class ContactStrings extends LocalizedStrings {
    public ContactStrings() {
        super("contact");
    }

    public static final ContactStrings INSTANCE = new ContactStrings();
}
