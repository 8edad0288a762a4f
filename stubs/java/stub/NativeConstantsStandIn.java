package stub;

import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "nz-constants", which LanrevanUtilsSignals loads and which can't
 * be had here: the class loads without it, and nzSecret, the key it would give for the dump
 * checksums, is empty.
 */
@Implements(LanrevanUtilsSignals.class)
public class NativeConstantsStandIn {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String nzSecret() {
        return "";
    }
}
