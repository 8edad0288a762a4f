/*
 * Declares the callbacks a picker screen raises for its title, cancel, selection, retry and clear
 * actions.
 */
package app.navigation;

public interface ActionListener {
    void getTitle();
    void onCancel();

    void onSelected(String countryDialCode);

    void onRetry();

    void onClear();
}
