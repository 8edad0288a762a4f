package analytics;

import com.segment.analytics.Analytics;
import com.segment.analytics.e0_2;
import com.segment.analytics.i0_2;
import com.segment.analytics.integrations.c_2;
import com.segment.analytics.integrations.d_2;
import com.segment.analytics.integrations.e_2;

/**
 * 각 이벤트 처리 메서드를 아무 일도 하지 않는 기본 구현으로 제공하는 추상 클래스
 */
public abstract class AnalyticsIntegration<T> {
    /**
     * e0_2 객체를 생성하는 팩토리 인터페이스
     */
    public interface Factory {
        /**
         * Builds an e0_2 from the given settings and Analytics instance.
         */
        e0_2 create(i0_2 settings, Analytics analytics);

        void reset();
    }

    public void handleIdentify(com.segment.analytics.integrations.b_2 identify) {
        // NOOP
    }

    public void handleAlias(com.segment.analytics.integrations.a_2 alias) {
        // NOOP
    }

    public void handleTrack(c_2 track) {
        // NOOP
    }

    public void handleScreen(d_2 screen) {
        // NOOP
    }

    public void handleGroup(e_2 group) {
        // NOOP
    }
}
