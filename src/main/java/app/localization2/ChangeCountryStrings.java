/*
 * Strings looked up under the name "changeCountry", shared through one INSTANCE object.
 */
package app.localization2;

public final class ChangeCountryStrings extends LocalizedStrings {
    public ChangeCountryStrings() {
      super("changeCountry");
    }

    public static final ChangeCountryStrings INSTANCE = new ChangeCountryStrings();
}
