package analytics;

import android.util.Log;

import com.segment.analytics.Analytics;

import styling.ViewStyler;

public final class Logger2 {
    public final String tag;
    public final Analytics.LogLevel level;

    public Logger2(String tag, Analytics.LogLevel level) {
        this.tag = tag;
        this.level = level;
    }

    /**
     * 디버그 로그 메시지를 남깁니다.
     *
     * @param format 로그 메시지 형식
     * @param args 로그 메시지 매개변수
     */
    public final void debug(String format, Object... args) {
        // The check runs before String.format, so suppressed messages cost no formatting.
        if (isLoggable(Analytics.LogLevel.DEBUG)) {
            Log.d(tag, String.format(format, args));
        }
    }

    /**
     * 주어진 예외와 함께 정보 로그 메시지를 남기는 메서드입니다.
     *
     * @param e 로그에 포함될 예외 객체
     * @param s 로그 메시지 형식
     * @param objects 로그 메시지 형식에 대한 인자 배열
     */
    public final void infoWithException(Exception e, String s, Object... objects) {
        if (isLoggable(Analytics.LogLevel.INFO)) {
            // Gated at INFO, the same level as info().
            ViewStyler.logException(tag, String.format(s, objects), e);
        }
    }

    /**
     * 정보 로그 메시지를 남깁니다.
     *
     * @param format 로그 메시지 형식
     * @param args 로그 메시지 매개변수
     */
    public final void info(String format, Object... args) {
        if (isLoggable(Analytics.LogLevel.INFO)) {
            Log.i(tag, String.format(format, args));
        }
    }

    /**
     * 주어진 형식과 인수를 사용하여 상세한 로그 메시지를 남깁니다.
     *
     * @param format 로그 메시지의 형식
     * @param args 로그 메시지 형식에 전달할 인수
     */
    public final void verbose(String format, Object... args) {
        if (isLoggable(Analytics.LogLevel.VERBOSE)) {
            Log.v(tag, String.format(format, args));
        }
    }

    /**
     * A message passes when the configured level's ordinal is at or above the requested one.
     * LogLevel must therefore run from least to most verbose. Example: with level at DEBUG, INFO
     * passes and VERBOSE does not.
     */
    public final boolean isLoggable(Analytics.LogLevel level) {
        return this.level.ordinal() >= level.ordinal();
    }
}
