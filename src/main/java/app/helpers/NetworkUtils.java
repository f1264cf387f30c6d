/*
 * Connection state is read from the active network info and mapped to three int codes, which
 * NetworkInfo reuses. The TLS pieces are built lazily and cached in static fields.
 * getSslSocketFactory first obtains the cached trust manager and wraps it in a single TLS context,
 * so a client given both the factory and getTrustManager's result gets matching objects. Both
 * getters are synchronized on the class, so concurrent first calls create one instance. A failure
 * while building is rethrown as IllegalStateException and nothing is cached, so the next call
 * tries again.
 */
package app.helpers;

import android.content.Context;
import android.net.ConnectivityManager;

import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * What the HTTP clients need: the online check, and TLS built on the platform's default trust
 * manager (so the trust store the platform is given is the one that counts), with a hostname
 * verifier bound to the backend host a client talks to.
 */
public class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * Set after the first successful getTrustManager call; the socket factory is built on this
     * same instance.
     */
    private static X509TrustManager trustManager;
    /**
     * Built once from trustManager and handed to every caller.
     */
    private static SSLSocketFactory sslSocketFactory;

    /**
     * 0 when there is no connected network, 1 for Wi-Fi, 2 for any other connected network.
     */
    public static int getConnectionType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that is present but not connected, for instance one still connecting,
            // counts as TYPE_NONE.
            if (info == null || !info.isConnected()) {
                return TYPE_NONE;
            }
            // Any connected type other than Wi-Fi becomes TYPE_MOBILE.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
        } catch (Exception e) {
            // A failure in the service lookup reads as offline rather than throwing.
            return TYPE_NONE;
        }
    }

    public static int getConnectivityStatus(Context context) {
        return getConnectionType(context);
    }

    /**
     * The platform's default X509 trust manager.
     */
    public static synchronized X509TrustManager getTrustManager() {
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trust store.
                factory.init((KeyStore) null);
                TrustManager[] managers = factory.getTrustManagers();
                // Exactly one X509 trust manager is required. Anything else stops here rather than
                // picking one. The surrounding catch then wraps this exception in another
                // IllegalStateException.
                if (managers.length != 1 || !(managers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers: " + Arrays.toString(managers));
                }
                trustManager = (X509TrustManager) managers[0];
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return trustManager;
    }

    /**
     * A TLS socket factory that trusts what getTrustManager trusts.
     */
    public static synchronized SSLSocketFactory getSslSocketFactory() {
        if (sslSocketFactory == null) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered; a null SecureRandom
                // leaves the default random source.
                sslContext.init(null, new TrustManager[]{getTrustManager()}, null);
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sslSocketFactory;
    }

    public static SSLSocketFactory getSocketFactory() {
        return getSslSocketFactory();
    }

    /**
     * Accepts a connection only when the server's certificate is valid for the given host.
     */
    public static HostnameVerifier getHostnameVerifier(final String host) {
        // The hostname reported by the connection is ignored, and the session's certificate is
        // checked against the host fixed here. Each client therefore needs a verifier made for the
        // one host it talks to.
        return (hostname, session) -> OkHostnameVerifier.INSTANCE.verify(host, session);
    }
}
