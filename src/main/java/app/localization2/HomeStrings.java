/*
 * Strings looked up under the name "home", shared through one INSTANCE object.
 */
package app.localization2;

public final class HomeStrings extends LocalizedStrings {
    public HomeStrings() {
      super("home");
    }
    
    public static final HomeStrings INSTANCE = new HomeStrings();
}
