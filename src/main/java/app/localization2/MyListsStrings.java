/*
 * Strings looked up under the name "myLists", shared through one INSTANCE object.
 */
package app.localization2;

public final class MyListsStrings extends LocalizedStrings {
    public MyListsStrings() {
        super("myLists");
    }

    public static final MyListsStrings INSTANCE = new MyListsStrings();
}
