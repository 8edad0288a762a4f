/*
 * Common texts under "shared", meaning an error message and a retry label, each fetched through
 * getString on every getter call.
 */
package app.localization2;

public final class SharedStrings extends LocalizedStrings {
    public SharedStrings() {
        super("shared");
    }

    /**
     * This passes the key "anErrorOccurred" together with the English sentence below.
     */
    public final String getErrorMessage() {
        return getString("anErrorOccurred", "An error occurred while processing the request.");
    }

    public final String getTryAgain() {
        return getString("tryAgain", "Try Again");
    }

    public static final SharedStrings INSTANCE = new SharedStrings();
}
