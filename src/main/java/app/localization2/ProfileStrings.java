/*
 * Strings looked up under the name "profile", shared through one INSTANCE object.
 */
package app.localization2;

public final class ProfileStrings extends LocalizedStrings {
    public ProfileStrings() {
        super("profile");
    }

    public static final ProfileStrings INSTANCE = new ProfileStrings();
}
