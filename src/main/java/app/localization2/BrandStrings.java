/*
 * Strings looked up under "brand", with the brands label read once when the class first loads.
 */
package app.localization2;

public final class BrandStrings extends LocalizedStrings {
    public BrandStrings() {
        super("brand");
    }

    public static final BrandStrings INSTANCE = new BrandStrings();
    public static final String brandsLabel = BrandStrings.INSTANCE.getString("brands", "Brands");
}
