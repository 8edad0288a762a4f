/*
 * Contract that receives an exchange with its response, plus a shared AppUtils.INSTANCE reference.
 */
package app.response;

import app.coroutines.internal.AppUtils;

import okhttp3.Response;
import okhttp3.internal.connection.Exchange;

public interface Interceptor {
    void intercept(Exchange exchange, Response response);

    AppUtils defaultInstance = AppUtils.INSTANCE;
}
