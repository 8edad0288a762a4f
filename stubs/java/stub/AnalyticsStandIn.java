package stub;

import android.content.Context;
import com.segment.analytics.Analytics;
import com.segment.analytics.Options;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the Segment analytics service, which can't be reached here: the app builds and
 * installs its client as usual, and what it sends is kept in memory instead of leaving the machine.
 */
@Implements(Analytics.class)
public class AnalyticsStandIn {
    private static Analytics instance;
    /** What the app sent, in order: "identify <id>", "track <event>", "reset". */
    public static final List<String> sent = new ArrayList<>();

    @Implementation
    protected static void setSingletonInstance(Analytics analytics) {
        instance = analytics;
    }

    @Implementation
    protected static Analytics with(Context context) {
        if (instance == null) instance = Shadow.newInstanceOf(Analytics.class);
        return instance;
    }

    @Implementation
    protected void identify(String userId, Traits traits, Options options) {
        sent.add("identify " + userId);
    }

    @Implementation
    protected void track(String event, Properties properties) {
        sent.add("track " + event);
    }

    @Implementation
    protected void reset() {
        sent.add("reset");
    }

    @Implements(Analytics.Builder.class)
    public static class BuilderStandIn {
        @Implementation
        protected void __constructor__(Context context, String writeKey) {
        }

        @Implementation
        protected Analytics build() {
            return Shadow.newInstanceOf(Analytics.class);
        }
    }
}
