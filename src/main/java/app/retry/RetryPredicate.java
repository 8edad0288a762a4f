package app.retry;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * Retry handler for retryWhen: a failed attempt is retried up to three times, after 1, 2 and 3
 * seconds; the fourth failure ends the stream with its error.
 */
public final class RetryPredicate implements Function<Flowable<Throwable>, Publisher<Long>> {

    public static final int MAX_RETRIES = 3;

    @Override
    public Publisher<Long> apply(Flowable<Throwable> errors) {
        return errors.zipWith(Flowable.range(1, MAX_RETRIES + 1), (error, attempt) -> {
            if (attempt > MAX_RETRIES) {
                throw new Exception(error);
            }
            return attempt;
        }).flatMap(attempt -> Flowable.timer(attempt, TimeUnit.SECONDS));
    }
}
