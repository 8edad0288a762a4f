package app.response;

import app.coroutines.internal.AppUtils;

public interface Interceptor {
    void intercept(Exchange exchange, Response response);

    /**
     * Interface fields are implicitly static and final, so this instance is shared.
     */
    AppUtils defaultInstance = new AppUtils();
}
