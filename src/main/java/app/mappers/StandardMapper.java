package app.mappers;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * Types the untyped response of NetworkUtils.getRequest as the JSONObject it is.
 */
public final class StandardMapper implements Function<Object, JSONObject> {

    @Override
    public JSONObject apply(Object response) {
        return (JSONObject) response;
    }
}
