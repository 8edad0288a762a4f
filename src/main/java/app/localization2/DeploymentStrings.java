/*
 * Strings looked up under the name "deployment", shared through one INSTANCE object.
 */
package app.localization2;

public final class DeploymentStrings extends LocalizedStrings {
    public DeploymentStrings() {
        super("deployment");
    }

    public static final DeploymentStrings INSTANCE = new DeploymentStrings();
}
