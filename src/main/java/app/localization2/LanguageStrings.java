/*
 * Strings looked up under the name "language", shared through one INSTANCE object.
 */
package app.localization2;

public final class LanguageStrings extends LocalizedStrings {
    public LanguageStrings() {
        super("language");
    }

    public static final LanguageStrings INSTANCE = new LanguageStrings();
}
