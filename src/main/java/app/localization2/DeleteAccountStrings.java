/*
 * Strings looked up under the name "deleteAccount", shared through one INSTANCE object.
 */
package app.localization2;

public final class DeleteAccountStrings extends LocalizedStrings {
    public DeleteAccountStrings() {
      super("deleteAccount");
    }
    
    public static final DeleteAccountStrings INSTANCE = new DeleteAccountStrings();
}
