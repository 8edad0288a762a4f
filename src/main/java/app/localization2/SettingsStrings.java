/*
 * Strings looked up under the name "settings", shared through one INSTANCE object.
 */
package app.localization2;

public final class SettingsStrings extends LocalizedStrings {
    public SettingsStrings() {
        super("settings");
    }
    
    public static final SettingsStrings INSTANCE = new SettingsStrings();
}
