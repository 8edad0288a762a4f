package support;

/**
 * An HTTP outcome: the status code and the parsed body.
 */
public final class Result<T> {

    public final int code;

    public final T body;

    public Result(int code, T body) {
        this.code = code;
        this.body = body;
    }

    /** True for a 2xx status. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", body=" + body + "}";
    }
}
