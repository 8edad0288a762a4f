/*
 * Strings looked up under the name "filterAndSort", shared through one INSTANCE object.
 */
package app.localization2;

public final class FilterAndSortStrings extends LocalizedStrings {
    public FilterAndSortStrings() {
        super("filterAndSort");
    }

    public static final FilterAndSortStrings INSTANCE = new FilterAndSortStrings();
}
