/*
 * Builds a TLS 1.2 socket factory together with the platform's default X509 trust manager and
 * returns the two as a PackageSSL pair. Any failure yields null.
 */
package ftc.com.findtaxisystem.util;

import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class UtilSslSocket {

    /**
     * Initialising the factory with a null KeyStore loads the system's default trusted
     * certificates. Anything other than exactly one X509TrustManager throws, which the catch turns
     * into a null result, so callers must check for null.
     */
    public PackageSSL getPackageSSL() {
        PackageSSL packageSSL = new PackageSSL();
        try {

            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null arguments give the context the default key managers, trust managers and random
            // source. It therefore trusts the same certificates as the manager returned alongside
            // it.
            sslContext.init(null, null, null);

            X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];

            packageSSL.setTlsSocketFactory(new TLSSocketFactory(sslContext.getSocketFactory()));
            packageSSL.setX509TrustManager(x509TrustManager);
            return packageSSL;

        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * An inner, non-static class, so code outside UtilSslSocket can create one only through an
     * enclosing instance. Either field stays null until set.
     */
    public class PackageSSL {
        private X509TrustManager x509TrustManager;
        private TLSSocketFactory tlsSocketFactory;

        public PackageSSL(X509TrustManager x509TrustManager, TLSSocketFactory tlsSocketFactory) {
            this.x509TrustManager = x509TrustManager;
            this.tlsSocketFactory = tlsSocketFactory;
        }

        public PackageSSL() {
        }

        public X509TrustManager getX509TrustManager() {
            return x509TrustManager;
        }

        public TLSSocketFactory getTlsSocketFactory() {
            return tlsSocketFactory;
        }

        public void setTlsSocketFactory(TLSSocketFactory tlsSocketFactory) {
            this.tlsSocketFactory = tlsSocketFactory;
        }

        public void setX509TrustManager(X509TrustManager x509TrustManager) {
            this.x509TrustManager = x509TrustManager;
        }
    }

}
