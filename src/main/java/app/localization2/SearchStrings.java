/*
 * Strings looked up under the name "search", shared through one INSTANCE object.
 */
package app.localization2;

public final class SearchStrings extends LocalizedStrings {
    public SearchStrings() {
        super("search");
    }

    public static final SearchStrings INSTANCE = new SearchStrings();
}
