/*
 * Each method forwards to NetworkUtils. The factory and the trust manager are therefore the cached
 * instances kept there, and each verifier checks certificates against the given host.
 */
package app.helpers;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS pieces of NetworkUtils under the names the search clients use.
 */
public class SslConfig {

    public static HostnameVerifier createHostnameVerifier(String host) {
        return NetworkUtils.getHostnameVerifier(host);
    }

    public static SSLSocketFactory createSocketFactory() {
        return NetworkUtils.getSslSocketFactory();
    }

    public static X509TrustManager createTrustManager() {
        return NetworkUtils.getTrustManager();
    }
}
