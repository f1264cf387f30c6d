package app.imagecache;

import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Produces a response for a request.
 */
public interface RequestInterceptor {

    /**
     * Handle the request
     *
     * @param request The request
     * @return The response
     */
    HttpResponse intercept(HttpRequest request);
}
