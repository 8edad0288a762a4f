/*
 * Strings looked up under the name "wallet", shared through one INSTANCE object.
 */
package app.localization2;

public final class WalletStrings extends LocalizedStrings {
    public WalletStrings() {
      super("wallet");
    }
    
    public static final WalletStrings INSTANCE = new WalletStrings();
}
