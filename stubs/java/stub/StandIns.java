package stub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Puts the device stand-ins in place before the first test: the key store stand-in must be there
 * before VelroRen.onCreate, which Robolectric runs ahead of every test's own code.
 */
public class StandIns extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        AndroidKeyStoreStandIn.install();
    }
}
