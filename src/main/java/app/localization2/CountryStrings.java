/*
 * Strings looked up under the name "country", shared through one INSTANCE object.
 */
package app.localization2;

public final class CountryStrings extends LocalizedStrings {
    public CountryStrings() {
        super("country");
    }

    public static final CountryStrings INSTANCE = new CountryStrings();
}
