/*
 * Declares what a protocol codec does for one exchange: it writes request headers, creates a
 * request body sink from a content length, flushes and finishes the request, reads response
 * headers, reports length, opens the body and returns trailers, and cancels. ExchangeConnection is
 * the connection side, with cancel, release and per-call failure reporting.
 */
package app.net.interceptor;

import app.net.connection.HttpCall;
import app.net.http.HttpRequest;
import app.net.http.HttpResponse;
import app.net.http.HttpHeaders;
import app.net.http.HttpRoute;

import app.stream.DataSink;
import app.stream.DataSource;

import java.io.IOException;
import java.net.ProtocolException;

public interface ExchangeCodec {
  ExchangeConnection getConnection();
  
  void cancel();
  
  void flushRequest();
  
  void finishRequest();
  
  void writeRequestHeaders(HttpRequest request) throws IOException;
  
  DataSink createRequestBody(HttpRequest request, long contentLength) throws ProtocolException;
  
  HttpResponse.Builder readResponseHeaders(boolean expectContinueHeaderResponse) throws IOException;
  
  long reportedContentLength(HttpResponse response);
  
  DataSource openResponseBody(HttpResponse response);
  
  HttpHeaders getTrailers();
  
  public static interface ExchangeConnection {
    void cancel();

    HttpRoute getRequestHeaders();
    
    void release();
    
    void onFailure(HttpCall call, IOException ioException);
  }
}
