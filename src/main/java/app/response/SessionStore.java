/*
 * Cookie persistence contract: load cookies for a request and save cookies for it; EMPTY_STORE is
 * a shared ViewStyler instance.
 */
package app.response;

import java.util.List;

import kotlin.collections.EmptyList;

import styling.ViewStyler;

public interface SessionStore {
    ViewStyler EMPTY_STORE = new ViewStyler();

    EmptyList loadCookies(CookieRequest request);

    void saveCookies(CookieRequest request, List<Cookie> cookies);
}
