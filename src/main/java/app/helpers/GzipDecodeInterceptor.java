package app.helpers;

import http.HttpHeaders;
import http.HttpResponse;
import okhttp3.Interceptor;
import responses.DecompressedBody;
import streams.GzipInputSource;
import streams.Streams;

/**
 * Swaps a gzip-encoded body for one that decompresses while it is read, so later handlers see
 * plain bytes.
 */
public class GzipDecodeInterceptor implements Interceptor {
    private HttpResponse decodeGzipResponse(HttpResponse response) {

        if (response.body() == null) {
            return response;
        }

        String contentEncoding = response.headers().get("Content-Encoding");

        // Only the exact value "gzip" is handled. Other casing or lists such as "gzip, br" pass
        // through unchanged.
        if (contentEncoding == null || !contentEncoding.equals("gzip")) {
            return response;
        }

        long responseBodyLength = response.body().contentLength();
        GzipInputSource gzippedResponseBody = new GzipInputSource(response.body().source());

        HttpHeaders strippedHeaders = response.headers().newBuilder().build();

        return response.newBuilder()
                .headers(strippedHeaders)
                .body(new DecompressedBody(response.body().contentType().toString(), responseBodyLength,
                        Streams.buffer(gzippedResponseBody)))
                .build();
    }

    @Override
    public HttpResponse intercept(Interceptor.Chain chain) {
        return decodeGzipResponse(chain.proceed(chain.request()));
    }
}
