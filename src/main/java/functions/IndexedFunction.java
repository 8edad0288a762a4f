package functions;

import android.util.AtomicFile;

import com.lanrevan.LanrevanUtils.Localization.model.Locale;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import lanrevan.JsonUtils;

import org.json.JSONObject;

/**
 * Applies the {"checksum", "values"} response of one locale to that locale, writes the locale
 * file, and emits the locale once the file is written.
 */
public final class IndexedFunction implements Function<Object, SingleSource<Locale>> {

    public final Locale locale;

    public IndexedFunction(Locale locale) {
        this.locale = locale;
    }

    @Override
    public SingleSource<Locale> apply(Object result) {
        JSONObject response = (JSONObject) result;
        try {
            // "values" is read before "checksum": if "values" is missing nothing changes, but if
            // only "checksum" is missing the new values are already in place.
            HashMap<String, String> values = JsonUtils.jsonToMap(response.getJSONObject("values"));
            ReentrantReadWriteLock lock = locale.lock;
            lock.writeLock().lock();
            locale.translations = values;
            lock.writeLock().unlock();
            locale.checksum = response.getString("checksum");
            boolean isWritten = false;
            AtomicFile atomicFile = null;
            FileOutputStream outstr = null;
            try {
                atomicFile = new AtomicFile(Locale.getLocalizationFile(locale));
                outstr = atomicFile.startWrite();
                ObjectOutputStream oos = new ObjectOutputStream(outstr);
                oos.writeObject(locale);
                oos.flush();
                atomicFile.finishWrite(outstr);
                isWritten = true;
            } catch (Exception ex) {
                if (atomicFile != null && outstr != null) {
                    atomicFile.failWrite(outstr);
                }
            }
            // The locale is emitted only when the file write completed.
            return isWritten ? Single.just(locale) : Single.error(new Throwable("could not write locale file"));
        } catch (Exception e) {
            e.printStackTrace();
            return Single.error(e);
        }
    }
}
