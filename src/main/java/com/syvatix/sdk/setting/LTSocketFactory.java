/*
 * Builds a TLSv1.2 socket factory whose trust decision depends on the peer host: hosts that
 * LTCAManager marks for pinning are checked only by LTCAManager.verify, and all others by the
 * platform's default trust manager. The constructor stores the host in a shared trust manager,
 * builds an SSLContext around it and wraps that context in LTSSLSocketFactory. Each socket
 * creation goes through enableTLSOnSocket, which updates the stored host, picks the pinning
 * context or the platform factory by host, and limits the socket to TLSv1.2. Trust checks that
 * have no handshake or engine peer host fall back to the stored host.
 */
package com.syvatix.sdk.setting;

import android.annotation.SuppressLint;
import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.syvatix.sdk.http.manager.LTCAManager;
import com.syvatix.sdk.init.LTCredentialManager;
import com.syvatix.sdk.utils.LTLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 *
 * LTSocketFactory pins certificates for domains that need pinning
 */
public class LTSocketFactory {

    private final String TAG = "LTSocketFactory";

    public static final String ZIP_ENCODE_PASSWORD = "fyDrHVxu6lDXWeeQjUrgTBczm66aJ847DJWzB4/dHyr=";

    /**
     * Stays null if any step of the constructor throws.
     */
    private SSLContext mSSLContext = null;

    private LTSSLSocketFactory mSSLSocketFactory = null;

    public LTSocketFactory(String host) {
        try {
            // setHost runs first so the trust manager exists and already has a fallback host
            // before the context is built around it.
            setHost(host);

            mSSLContext = SSLContext.getInstance("TLSv1.2");
            TrustManager[] trustManagers;
            final X509TrustManager x509TrustManager = getLTX509TrustManager();

            trustManagers = new TrustManager[]{x509TrustManager};
            // Null key managers and null SecureRandom leave those parts to the provider's
            // defaults; server trust is decided only by the custom manager.
            mSSLContext.init(null, trustManagers, null);

            mSSLSocketFactory = new LTSocketFactory.LTSSLSocketFactory(mSSLContext);

        } catch (Exception e) {
            // Failures are logged and swallowed, so getSSLContext or getSSLSocketFactory can
            // return null afterwards.
            LTLog.i(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Creates the manager lazily and keeps it, so the constructor, setHost and the SSLContext
     * share one instance, and a host set later is seen by any handshake checked after that.
     */
    public X509TrustManager getLTX509TrustManager() {
        if (x509TrustManager == null) {
            x509TrustManager = new LTSocketFactory.LTExtendedTrustManager();
        }
        return x509TrustManager;
    }

    public SSLContext getSSLContext() {
        return mSSLContext;
    }

    public LTSSLSocketFactory getSSLSocketFactory() {
        return mSSLSocketFactory;
    }

    /**
     * Declared after its first use, but field initializers run before the constructor body, so the
     * manager that setHost creates in the constructor is not overwritten by this null.
     */
    private X509TrustManager x509TrustManager = null;

    public void setHost(String host) {
        // The cast holds because getLTX509TrustManager only ever creates an
        // LTExtendedTrustManager.
        LTExtendedTrustManager ltExtendedTrustManager = (LTExtendedTrustManager) getLTX509TrustManager();
        ltExtendedTrustManager.setHost(host);
    }

    /**
     * Decides trust based on the handshake's peer host, falling back to the host last stored in
     * mHost, so the host must be set before the handshake is checked.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @SuppressLint("CustomX509TrustManager")
    public class LTExtendedTrustManager extends X509ExtendedTrustManager {

        /**
         * Private, so only the outer factory creates it, through getLTX509TrustManager.
         */
        private LTExtendedTrustManager() {}

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s, Socket socket) {
            // Only server authentication is handled; every client check throws.
            throw new UnsupportedOperationException("checkClientTrusted: Not supported yet.");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s, Socket socket) throws CertificateException {
            String host = mHost;
            // The handshake session's peer host is preferred; mHost is used for a non-SSL socket
            // or when the session or its peer host is null.
            if (socket instanceof SSLSocket && ((SSLSocket) socket).getHandshakeSession() != null
                    && ((SSLSocket) socket).getHandshakeSession().getPeerHost() != null) {
                host = ((SSLSocket) socket).getHandshakeSession().getPeerHost();
            }
            // Both calls must pass: the default check acts only for unpinned hosts and pin
            // verification only for pinned ones, so each is a no-op for the other kind of host.
            checkDefaultTrust(host, x509Certificates, s);
            verifyCertificate(host, x509Certificates);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s, SSLEngine sslEngine) {
            throw new UnsupportedOperationException("checkClientTrusted: Not supported yet.");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s, SSLEngine sslEngine) throws CertificateException {
            // With an SSLEngine, the peer host from the engine is used instead of the stored host.
            String host = sslEngine.getPeerHost();
            checkDefaultTrust(host, x509Certificates, s);
            verifyCertificate(host, x509Certificates);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
            throw new UnsupportedOperationException("checkClientTrusted: Not supported yet.");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            // With no socket or engine to ask, only the stored host is available, so setHost must
            // already reflect the current connection.
            checkDefaultTrust(mHost, x509Certificates, s);
            verifyCertificate(mHost, x509Certificates);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        /**
         * Written through setHost from the outer factory and read by every server check of this
         * manager.
         */
        private String mHost;
        public void setHost(String host) {
            mHost = host;
        }
    }


    /**
     * Applies the same host-based checks as LTExtendedTrustManager but knows no socket or engine,
     * relying solely on its own mHost.
     */
    @SuppressLint("CustomX509TrustManager")
    public class LTTrustManager implements X509TrustManager {

        private LTTrustManager() {}

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
            throw new UnsupportedOperationException("checkClientTrusted: Not supported yet.");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            checkDefaultTrust(mHost, x509Certificates, s);
            verifyCertificate(mHost, x509Certificates);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        private String mHost;
        public void setHost(String host) {
            mHost = host;
        }
    }

    /**
     * Delegates cipher-suite queries to the context's socket factory and sends every createSocket
     * variant through enableTLSOnSocket, which layers TLS over a plain TCP socket.
     */
    public class LTSSLSocketFactory extends SSLSocketFactory {

        SSLContext mSSLContext;

        private LTSSLSocketFactory(SSLContext sslContext) {
            mSSLContext = sslContext;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return mSSLContext.getSocketFactory().getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return mSSLContext.getSocketFactory().getSupportedCipherSuites();
        }

        @SuppressLint("NewApi")
        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean b) throws IOException {
            // Layers TLS over the given socket; enableTLSOnSocket always passes autoClose true, so
            // closing the TLS socket also closes the base socket.
            return enableTLSOnSocket(socket, host, port);
        }

        @SuppressLint({"NewApi","SSLCertificateSocketFactoryCreateSocket"})
        @Override
        public Socket createSocket() throws IOException {

            // With no target given, connects to the base endpoint from LTCredentialManager's
            // current credentials on port 443, then layers TLS.
            String host = LTCredentialManager.INSTANCE.getCredentials().getBaseEndpoint();
            int port = 443;

            SSLCertificateSocketFactory sf = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0 /* handshakeTimeoutMillis */);

            Socket socket = new Socket(InetAddress.getByName(host), port);

            return enableTLSOnSocket(socket, host, port);
        }


        @SuppressLint("SSLCertificateSocketFactoryCreateSocket")
        @Override
        public Socket createSocket(InetAddress address, int port) throws IOException {

            SSLCertificateSocketFactory sf = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0 /* handshakeTimeoutMillis */);
            // The address is turned back into a host name, which may need a reverse lookup; that
            // name is resolved again and also drives SNI and the pinning decision.
            Socket socket = new Socket(InetAddress.getByName(address.getHostName()), port);
            return enableTLSOnSocket(socket, address.getHostName(), port);
        }


        @SuppressLint("SSLCertificateSocketFactoryCreateSocket")
        @Override
        public Socket createSocket(String host, int port) throws IOException {
            SSLCertificateSocketFactory sf = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0 /* handshakeTimeoutMillis */);
            Socket socket = new Socket(InetAddress.getByName(host), port);
            return enableTLSOnSocket(socket, host, port);
        }

        @SuppressLint("SSLCertificateSocketFactoryCreateSocket")
        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            SSLCertificateSocketFactory sf = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0 /* handshakeTimeoutMillis */);

            Socket socket = new Socket(InetAddress.getByName(host), port);
            return enableTLSOnSocket(socket, host, port);
        }


        @SuppressLint("SSLCertificateSocketFactoryCreateSocket")
        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {

            SSLCertificateSocketFactory sf = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0/* handshakeTimeoutMillis */);

            Socket socket = new Socket(InetAddress.getByName(address.getHostName()), port);

            return enableTLSOnSocket(socket, address.getHostName(), port);
        }


        @SuppressLint("SSLCertificateSocketFactoryCreateSocket")
        private Socket enableTLSOnSocket(Socket base, String host, int port) throws IOException {

            // Updates the shared fallback host before the handshake. With concurrent connections,
            // the most recent call's host is the fallback for all of them.
            setHost(host);
            SSLCertificateSocketFactory sf = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0 /* handshakeTimeoutMillis */);

            SSLSocket socket;

            // Pinned hosts use this factory's context, whose trust manager skips default
            // validation and runs LTCAManager.verify; other hosts use the platform
            // SSLCertificateSocketFactory and its own trust checks.
            if(LTCAManager.INSTANCE.needPinningDomain(host)) {
                socket = (SSLSocket)  mSSLContext.getSocketFactory().createSocket(base,  host, port, true);

            } else {
                socket = (SSLSocket)sf.createSocket(base, host, port, true);
            }
            // Both paths are limited to TLSv1.2 alone, whatever the platform would enable by
            // default.
            socket.setEnabledProtocols(new String[] {"TLSv1.2"});

            LTLog.d(TAG, "Setting SNI hostname = " + host);

            return socket;
        }
    }

    /**
     * The platform X509 trust manager, looked up once and reused; access goes through the
     * synchronized getter.
     */
    private X509TrustManager mDefaultTrustManager = null;

    private synchronized X509TrustManager getDefaultTrustManager() throws CertificateException {
        if (mDefaultTrustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificate
                // authorities.
                factory.init((KeyStore) null);
                // Takes the first X509TrustManager the factory returns.
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        mDefaultTrustManager = (X509TrustManager) trustManager;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Setup errors surface as CertificateException, so they fail the handshake like
                // any trust failure.
                throw new CertificateException(e);
            }
            // If no X509 manager was found the field stays null, so the next call repeats the
            // lookup.
            if (mDefaultTrustManager == null) {
                throw new CertificateException("No default X509TrustManager available");
            }
        }
        return mDefaultTrustManager;
    }

    /**
     * Runs platform validation only for hosts not marked for pinning; pinned hosts skip it and
     * depend entirely on verifyCertificate.
     */
    private void checkDefaultTrust(String host, X509Certificate[] x509Certificates, String authType) throws CertificateException {
        if (!LTCAManager.INSTANCE.needPinningDomain(host)) {
            getDefaultTrustManager().checkServerTrusted(x509Certificates, authType);
        }
    }

    /**
     * Throws only for a pinned host whose chain LTCAManager.verify rejects; unpinned hosts pass
     * here because checkDefaultTrust has already checked them.
     */
    private void verifyCertificate(String host, X509Certificate[] x509Certificates) throws CertificateException {
        boolean isPinning = LTCAManager.INSTANCE.needPinningDomain(host);

        LTLog.d(TAG, "checkServerTrusted host : " + host + " isPinning : " + isPinning);

        if (isPinning) {
            if (!LTCAManager.INSTANCE.verify(host, x509Certificates)) {
                throw new CertificateException("Cannot verify hostname: " + host);
            }
        }

    }
}
