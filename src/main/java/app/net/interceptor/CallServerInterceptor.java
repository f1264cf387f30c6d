/*
 * Runs the final step of an HTTP call on the exchange: it writes the request headers and any body,
 * then reads the response headers, skips one informational interim response, and attaches the
 * response body. With an Expect: 100-continue header, it flushes the headers and waits for the
 * server before sending the body. If the server answers at once with a final response, the body is
 * never sent. Send failures the exchange has recorded are held so the response can still be read.
 * Every throwable leaves through sneakyThrow, so checked IOExceptions escape an intercept that
 * does not declare them.
 */
package app.net.interceptor;

import app.text.Strings;

import app.lang.ExceptionUtils;
import app.net.connection.HttpExchange;
import app.net.errors.ConnectionClosedException;
import app.net.http.HttpRequest;
import app.net.http.HttpRequestBody;
import app.net.http.HttpResponse;
import app.net.util.HttpUtils;

import app.stream.BufferedDataSink;
import app.stream.Streams;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Objects;

import okhttp3.Interceptor;

public final class CallServerInterceptor implements Interceptor {
  private final boolean forWebSocket;

  public CallServerInterceptor(boolean forWebSocket) {
    this.forWebSocket = forWebSocket;
  }

  @Override
  public HttpResponse intercept(Interceptor.Chain chain) {
    try {
      InterceptorChain realChain = (InterceptorChain)chain;
      HttpExchange exchange = realChain.getExchange();
      Objects.requireNonNull(exchange);
      HttpRequest request = realChain.getRequest();
      HttpRequestBody requestBody = request.body();
      // Taken before the headers are written and stamped on the response as its send time.
      long sentRequestMillis = System.currentTimeMillis();
      // Stays true until the headers-start event fires, so the event is reported at most once
      // across the early read and the normal read.
      boolean invokeStartEvent = true;
      HttpResponse.Builder responseBuilder = null;
      IOException sendRequestException = null;
      try {
        exchange.writeRequestHeaders(request);
        if (HttpMethods.permitsRequestBody(request.method()) && requestBody != null) {
          if (Strings.equals("100-continue", request.header("Expect"), true)) {
            exchange.flushRequest();
            // A null builder here lets the body be sent below; a non-null one is the server's
            // final answer, and the body is skipped.
            responseBuilder = exchange.readResponseHeaders(true);
            exchange.responseHeadersStart();
            invokeStartEvent = false;
          }
          if (responseBuilder == null) {
            // Duplex bodies are flushed first and their sink is not closed here, and finishRequest
            // is skipped below, so writing can go on while the response is read.
            if (requestBody.isDuplex()) {
              exchange.flushRequest();
              requestBody.writeTo(Streams.buffer(exchange.createRequestBody(request, true)));
            } else {
              // Non-duplex bodies are written fully through a buffer and closed before the request
              // is finished.
              BufferedDataSink bufferedRequestBody = Streams.buffer(exchange.createRequestBody(request, false));
              requestBody.writeTo(bufferedRequestBody);
              bufferedRequestBody.close();
            }
          } else {
            // The server answered before the body was sent, so a non-multiplexed connection is
            // barred from carrying further exchanges.
            exchange.noRequestBody();
            if (!exchange.getConnection().isMultiplexed())
              exchange.noNewExchangesOnConnection();
          }
        } else {
          exchange.noRequestBody();
        }
        // Every request except a duplex one is finished here, once the body, if any, has been
        // written.
        if (requestBody == null || !requestBody.isDuplex())
          exchange.finishRequest();
      } catch (IOException e) {
        // A closed connection, or a failure the exchange did not record, fails the call at once;
        // otherwise the error is held and the response is still read.
        if (e instanceof ConnectionClosedException)
          throw e;
        if (!exchange.hasFailure())
          throw e;
        // Kept so that it can still be reported if reading the response fails too.
        sendRequestException = e;
      }
      try {
        // The builder is non-null only when the 100-continue path already received a final
        // response.
        if (responseBuilder == null) {
          responseBuilder = exchange.readResponseHeaders(false);
          Objects.requireNonNull(responseBuilder);
          if (invokeStartEvent) {
            exchange.responseHeadersStart();
            invokeStartEvent = false;
          }
        }
        HttpResponse httpResponse = responseBuilder.request(request).handshake(exchange.getConnection().handshake()).sentRequestAtMillis(sentRequestMillis).receivedResponseAtMillis(System.currentTimeMillis()).build();
        int code = httpResponse.code();
        // For codes such as 103, the interim response is dropped and the headers are read once
        // more. Code 101 is not informational here, so a WebSocket upgrade counts as final.
        if (isInformational(code, exchange)) {
          responseBuilder = exchange.readResponseHeaders(false);
          Objects.requireNonNull(responseBuilder);
          if (invokeStartEvent)
            exchange.responseHeadersStart();
          httpResponse = responseBuilder.request(request).handshake(exchange.getConnection().handshake()).sentRequestAtMillis(sentRequestMillis).receivedResponseAtMillis(System.currentTimeMillis()).build();
          code = httpResponse.code();
        }
        exchange.responseHeadersEnd(httpResponse);
        // A 101 upgrade on a WebSocket call keeps no body; every other response gets its body
        // stream opened from the exchange.
        if (this.forWebSocket && code == 101) {
          httpResponse = HttpUtils.stripBody(httpResponse);
        } else {
          httpResponse = httpResponse.newBuilder().body(exchange.openResponseBody(httpResponse)).build();
        }
        // A "close" Connection header on either the request or the response stops reuse of the
        // connection.
        if (Strings.equals("close", httpResponse.request().header("Connection"), true) || Strings.equals("close", HttpResponse.headerWithDefaults(httpResponse, "Connection", (String)null, 2, (Object)null), true))
          exchange.noNewExchangesOnConnection();
        // A 204 or 205 may not carry content; for example, a 204 with Content-Length 5 throws,
        // while a length of zero or less passes.
        if ((code == 204 || code == 205) && httpResponse.body().contentLength() > 0L) {
          throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + httpResponse.body().contentLength());
        }
        return httpResponse;
      } catch (IOException e) {
        // When sending had already failed, that first error is rethrown with the read error
        // attached as suppressed.
        if (sendRequestException != null) {
          ExceptionUtils.addSuppressed(sendRequestException, e);
          throw sendRequestException;
        }
        throw e;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * True for 100 and for 102 through 199, so 101 is left out.
   */
  private final boolean isInformational(int code, HttpExchange exchange) {
    return (code == 100 || (102 <= code && code < 200));
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
