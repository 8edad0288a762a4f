/*
 * Builds the app's HTTP requests as RxJava Singles and prepares raw connections with common
 * headers. getRequest and postRequest wrap an HttpRequestSource in a Single that runs on the
 * network scheduler, times out after a configured number of seconds and delivers on the main
 * scheduler; only the GET path maps its result through ResponseFunction. openConnection resolves
 * an endpoint against a base URL and applies setHeaders, which reads SetupConfig and ConfigHelper.
 */
package lanrevan;

import android.os.Build;

import http.HttpRequestSource;
import http.ResponseFunction;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.internal.operators.single.SingleTimeout;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import schedulers.AppSchedulers;

public final class NetworkUtils {

    public static final int FLAG_NONE = 0;

    /**
     * The request runs on the network scheduler and its response is mapped. The override under
     * LanrevanUtils.Connect.Timeout sets the timeout in seconds, defaulting to 5, and results are
     * delivered on the main scheduler.
     */
    public static SingleObserveOn getRequest(String urlEndPoint) {
        HttpRequestSource request = new HttpRequestSource(urlEndPoint, "GET", null);
        Single single = new SingleCreate<>(request);
        Scheduler scheduler = AppSchedulers.network;
        SingleSubscribeOn subscribed = (SingleSubscribeOn) single.subscribeOn(scheduler);
        ResponseFunction mapper = new ResponseFunction();
        SingleTimeout timeout = (SingleTimeout) new SingleMap<>(subscribed, mapper)
                .subscribeOn(scheduler)
                .timeout(ConfigHelper.getOverride(5, "LanrevanUtils.Connect.Timeout").intValue(), TimeUnit.SECONDS);
        Scheduler mainScheduler = AppSchedulers.main;
        // Null-checked here because the operator is constructed directly rather than through
        // observeOn.
        if (mainScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        return new SingleObserveOn<>(timeout, mainScheduler);
    }

    /**
     * Same pipeline as getRequest, with the JSON body sent and no mapping step, so the source's
     * own result is emitted.
     */
    public static SingleObserveOn postRequest(String urlEndPoint, final JSONObject jsonSend) {
        HttpRequestSource request = new HttpRequestSource(urlEndPoint, "POST", jsonSend);
        Single single = new SingleCreate<>(request);
        Scheduler scheduler = AppSchedulers.network;
        SingleTimeout timeout = (SingleTimeout) single.subscribeOn(scheduler)
                .subscribeOn(scheduler)
                .timeout(ConfigHelper.getOverride(5, "LanrevanUtils.Connect.Timeout").intValue(), TimeUnit.SECONDS);
        Scheduler mainScheduler = AppSchedulers.main;
        if (mainScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        return new SingleObserveOn<>(timeout, mainScheduler);
    }

    /**
     * Example: "4,15,9" gives [4, 15, 9]; an empty string or a space such as "4, 15" throws
     * NumberFormatException, since parseLong does not trim.
     */
    public static ArrayList parseIdList(String listLongs) {
        String[] splitString = listLongs.split(",");
        ArrayList<Long> longs = new ArrayList<>();
        for (String s : splitString) {
            longs.add(Long.valueOf(Long.parseLong(s)));
        }

        return longs;
    }

    public static HttpURLConnection openConnection(String endpoint, String mode) {
        try {
            // A relative endpoint resolves against the base URL, while an absolute URL replaces
            // the base entirely. The "velroren.server" setting, where given, replaces the base URL.
            final URL url = new URL(new URL(System.getProperty("velroren.server", "https://api.service.example/")), endpoint);
            // openConnection does not connect; the request is sent when the caller first uses the
            // connection.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(mode);
            NetworkUtils.setHeaders(conn);
            return conn;
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any URL or I/O failure is printed and null returned, so callers must check for null.
        return null;
    }

    public static void setHeaders(HttpURLConnection connection) {
        connection.setRequestProperty("lanrevan-os", "android");
        connection.setRequestProperty("lanrevan-manufacturer", Build.MANUFACTURER);
        connection.setRequestProperty("lanrevan-model", Build.MODEL);
        connection.setRequestProperty("Content-Type", "application/json");
        // Version headers are skipped while the setup is not configured yet
        try {
            SetupConfig.getInstance().getConfig();
            connection.setRequestProperty("lanrevan-version", "1.32.0");
            Locale locale = Locale.US;
            Object[] buildArgs = new Object[1];
            SetupConfig.getInstance().getConfig();
            buildArgs[0] = 6587;
            // %d under Locale.US keeps the build number in ASCII digits.
            connection.setRequestProperty("lanrevan-build", String.format(locale, "%d", buildArgs));
        } catch (Exception e) {
        }

        // This call is outside the try, so setHeaders, and with it openConnection, throws unless
        // SetupConfig has been configured.
        ConfigHelper.getConfig();
        connection.setRequestProperty("lanrevan-env", "release");
    }

    static {
        Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    }
}
