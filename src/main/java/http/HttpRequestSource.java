package http;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import lanrevan.NetworkUtils;

import org.json.JSONObject;

import support.Result;

/**
 * Runs one request on the Lanrevan server when subscribed: opens the connection for the endpoint,
 * writes the JSON body if any, and emits the status code with the JSON response body.
 */
public final class HttpRequestSource implements SingleOnSubscribe<Result<JSONObject>> {

    public final String endpoint;

    public final String method;

    public final JSONObject body;

    public HttpRequestSource(String endpoint, String method, JSONObject body) {
        this.endpoint = endpoint;
        this.method = method;
        this.body = body;
    }

    @Override
    public void subscribe(SingleEmitter<Result<JSONObject>> emitter) throws Exception {
        HttpURLConnection connection = NetworkUtils.openConnection(endpoint, method);
        if (connection == null) {
            emitter.tryOnError(new Exception("could not open connection to " + endpoint));
            return;
        }
        try {
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = "";
            if (in != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
                text = buffer.toString("UTF-8");
            }
            JSONObject json = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            emitter.onSuccess(new Result<>(code, json));
        } catch (Exception e) {
            emitter.tryOnError(e);
        } finally {
            connection.disconnect();
        }
    }
}
