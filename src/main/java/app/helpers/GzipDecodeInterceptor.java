/*
 * OkHttp interceptor that decompresses gzip response bodies itself. After proceeding down the
 * chain, it wraps the body source in a GzipSource and drops the encoding and length headers; other
 * responses pass through untouched.
 */
package app.helpers;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;
import okio.GzipSource;
import okio.Okio;

public class GzipDecodeInterceptor implements Interceptor {
    private Response decodeGzipResponse(Response response) {

        if (response.body() == null) {
            return response;
        }

        String contentEncoding = response.headers().get("Content-Encoding");

        // The match is exact and case-sensitive, so any other Content-Encoding value passes
        // through still encoded.
        if (contentEncoding == null || !contentEncoding.equals("gzip")) {
            return response;
        }

        long responseBodyLength = -1L; // decoded length is not known in advance
        GzipSource gzippedResponseBody = new GzipSource(response.body().source());

        // Both headers describe the compressed bytes. Keeping them would make later readers expect
        // gzip again or trust a length that no longer fits.
        Headers strippedHeaders = response.headers().newBuilder()
                .removeAll("Content-Encoding")
                .removeAll("Content-Length")
                .build();

        return response.newBuilder()
                .headers(strippedHeaders)
                .body(new RealResponseBody(response.body().contentType().toString(), responseBodyLength,
                        Okio.buffer(gzippedResponseBody)))
                .build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return decodeGzipResponse(chain.proceed(chain.request()));
    }
}
