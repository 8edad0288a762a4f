/*
 * Strings looked up under the name "notify", shared through one INSTANCE object.
 */
package app.localization2;

public final class NotifyStrings extends LocalizedStrings {
    public NotifyStrings() {
        super("notify");
    }
    
    public static final NotifyStrings INSTANCE = new NotifyStrings();
}
