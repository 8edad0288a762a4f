/*
 * Strings looked up under the name "area", shared through one INSTANCE object.
 */
package app.localization2;

public final class AreaStrings extends LocalizedStrings {
    public AreaStrings() {
      super("area");
    }

    public static final AreaStrings INSTANCE = new AreaStrings();
}
