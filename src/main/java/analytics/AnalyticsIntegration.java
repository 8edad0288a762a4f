package analytics;

import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.AliasPayload;
import com.segment.analytics.integrations.GroupPayload;
import com.segment.analytics.integrations.IdentifyPayload;
import com.segment.analytics.integrations.Integration;
import com.segment.analytics.integrations.ScreenPayload;
import com.segment.analytics.integrations.TrackPayload;

/**
 * 각 이벤트 처리 메서드를 아무 일도 하지 않는 기본 구현으로 제공하는 추상 클래스
 */
public abstract class AnalyticsIntegration<T> {
    /**
     * Integration 객체를 생성하는 팩토리 인터페이스
     */
    public interface Factory {
        /**
         * Builds an Integration from the given settings and Analytics instance.
         */
        Integration<?> create(ValueMap settings, Analytics analytics);

        void reset();
    }

    public void handleIdentify(IdentifyPayload identify) {
        // NOOP
    }

    public void handleAlias(AliasPayload alias) {
        // NOOP
    }

    public void handleTrack(TrackPayload track) {
        // NOOP
    }

    public void handleScreen(ScreenPayload screen) {
        // NOOP
    }

    public void handleGroup(GroupPayload group) {
        // NOOP
    }
}
