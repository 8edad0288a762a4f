/*
 * Strings looked up under the name "menu", shared through one INSTANCE object.
 */
package app.localization2;

public final class MenuStrings extends LocalizedStrings {
    public MenuStrings() {
        super("menu");
    }

    public static final MenuStrings INSTANCE = new MenuStrings();
}
