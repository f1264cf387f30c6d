package app.imagecache;

import okhttp3.Request;
import okhttp3.Response;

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
    Response intercept(Request request);
}
