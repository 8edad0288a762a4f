/*
 * Strings looked up under the name "product", shared through one INSTANCE object.
 */
package app.localization2;

public final class ProductStrings extends LocalizedStrings {
    public ProductStrings() {
        super("product");
    }

    public static final ProductStrings INSTANCE = new ProductStrings();
}
