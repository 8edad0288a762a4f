package http;

import io.reactivex.functions.Function;

import org.json.JSONObject;

import support.Result;

/**
 * Unwraps a response: the JSON body of a 2xx result, else an error with the status code.
 */
public final class ResponseFunction implements Function<Result<JSONObject>, JSONObject> {

    @Override
    public JSONObject apply(Result<JSONObject> result) throws Exception {
        if (!result.isSuccessful()) {
            throw new Exception("request failed with status " + result.code + ": " + result.body);
        }
        return result.body;
    }
}
