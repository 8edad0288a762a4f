/*
 * Strings looked up under the name "validation", shared through one INSTANCE object.
 */
package app.localization2;

public final class ValidationStrings extends LocalizedStrings {
    public ValidationStrings() {
        super("validation");
    }

    public static final ValidationStrings INSTANCE = new ValidationStrings();
}
