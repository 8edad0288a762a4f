package functions;

import com.lanrevan.LanrevanUtils.Localization.model.Locale;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import lanrevan.JsonUtils;

import org.json.JSONObject;

/**
 * Takes the translations response of one locale ({"key": "text", ...}) into that locale, under
 * its lock, and emits the locale.
 */
public final class IndexedFunction implements Function<Object, SingleSource<Locale>> {

    public final Locale locale;

    public IndexedFunction(Locale locale) {
        this.locale = locale;
    }

    @Override
    public SingleSource<Locale> apply(Object response) {
        Locale target = this.locale;
        target.lock.writeLock().lock();
        target.translations = JsonUtils.jsonToMap((JSONObject) response);
        target.lock.writeLock().unlock();
        return Single.just(target);
    }
}
