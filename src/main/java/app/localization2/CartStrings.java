/*
 * Strings looked up under the name "cart", shared through one INSTANCE object.
 */
package app.localization2;

public final class CartStrings extends LocalizedStrings {
    public CartStrings() {
      super("cart");
    }

    public static final CartStrings INSTANCE = new CartStrings();
}
