package stub;

import android.content.Context;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Play's in-app review, a service of the Play Store app that can't run here: the
 * review manager is the library's own FakeReviewManager, whose review flow completes at once and
 * shows nothing.
 */
@Implements(ReviewManagerFactory.class)
public class ReviewStandIn {

    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
