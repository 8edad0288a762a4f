/*
 * Strings looked up under "shortcut", with the tags label fetched once at class load.
 */
package app.localization2;

public final class ShortcutStrings extends LocalizedStrings {
    public ShortcutStrings() {
        super("shortcut");
    }

    public static final ShortcutStrings INSTANCE = new ShortcutStrings();
    /**
     * This is declared after INSTANCE so that INSTANCE is non-null when this initializer runs.
     */
    public static final String tagsLabel = ShortcutStrings.INSTANCE.getString("tags", "Tags");
}
