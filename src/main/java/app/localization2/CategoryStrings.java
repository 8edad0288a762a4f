/*
 * Strings looked up under "category", with the categories label fetched once through INSTANCE at
 * class load.
 */
package app.localization2;

public final class CategoryStrings extends LocalizedStrings {
    public CategoryStrings() {
        super("category");
    }

    public static final CategoryStrings INSTANCE = new CategoryStrings();
    /**
     * This is declared after INSTANCE so that INSTANCE is already built when this initializer
     * runs.
     */
    public static final String categoriesLabel = CategoryStrings.INSTANCE.getString("categories", "Categories");
}
