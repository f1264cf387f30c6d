/*
 * Builds the Cookie and Cookie2 request headers for an HttpURLConnection from two sources: the
 * request's own name/value cookies, and whatever its cookie manager returns for the request URL.
 * It also passes response headers back to that manager. Both directions convert the URL with
 * toUri, so a URL that cannot become a URI fails as MalformedURLException either way.
 */
package app.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.http.WebConnection.RequestCookies;
import app.net.HttpClientConnection.HttpRequestInfo;
import app.text.JoinUtil;

abstract class CookieUtil {
    /**
     * Empty, unmodifiable map passed to the cookie manager's get as the request-headers argument.
     */
    private static final Map<String, List<String>> EMPTY_COOKIES = (Map) Collections.unmodifiableMap(new HashMap());

    // Merges the request's own cookies with those the cookie manager holds for its URL
    static void addCookiesToRequest(HttpRequestInfo httpRequestInfo, HttpURLConnection httpURLConnection) throws IOException {
        // Insertion-ordered set seeded with the request's own cookies, so they lead the header and
        // identical strings from the manager collapse.
        Set cookieSet = toCookieSet(httpRequestInfo);
        Set cookie2Set = null;
        for (Map.Entry<String, List<String>> entry : httpRequestInfo.getCookieManager().get(toUri(httpRequestInfo.url), EMPTY_COOKIES).entrySet()) {
            List<String> list = entry.getValue();
            // Null or empty value lists are skipped, and only the Cookie and Cookie2 keys are
            // used.
            if (!(list == null || list.size() == 0)) {
                String key = entry.getKey();
                Set set;
                if ("Cookie".equals(key)) {
                    set = cookieSet;
                } else if ("Cookie2".equals(key)) {
                    // Created only when the manager returns Cookie2 values, so cookie2Set stays
                    // null otherwise.
                    set = new HashSet();
                    cookie2Set = set;
                } else {
                    continue;
                }
                set.addAll(list);
            }
        }
        if (cookieSet.size() > 0) {
            // Example: request cookie a=1 plus manager value b=2 give the header "a=1; b=2".
            httpURLConnection.addRequestProperty("Cookie", JoinUtil.join(cookieSet, "; "));
        }
        if (cookie2Set != null && cookie2Set.size() > 0) {
            httpURLConnection.addRequestProperty("Cookie2", JoinUtil.join(cookie2Set, "; "));
        }
    }

    /**
     * Rethrows URISyntaxException as MalformedURLException, keeping the original as cause, so
     * callers handle one IOException subtype.
     */
    static URI toUri(URL url) throws MalformedURLException {
        try {
            return url.toURI();
        } catch (URISyntaxException e) {
            MalformedURLException malformedURLException = new MalformedURLException(e.getMessage());
            malformedURLException.initCause(e);
            throw malformedURLException;
        }
    }

    /**
     * Each entry becomes a "name=value" string, in the map's iteration order.
     */
    private static LinkedHashSet toCookieSet(RequestCookies requestCookies) {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (Map.Entry entry : requestCookies.cookies().entrySet()) {
            linkedHashSet.add(((String) entry.getKey()) + "=" + ((String) entry.getValue()));
        }
        return linkedHashSet;
    }

    /**
     * Stores the response header map under the URI of the given URL, which is a separate parameter
     * from the request's own URL.
     */
    static void storeCookies(HttpRequestInfo httpRequestInfo, URL url, Map<String, List<String>> map) throws IOException {
        httpRequestInfo.getCookieManager().put(toUri(url), map);
    }
}
