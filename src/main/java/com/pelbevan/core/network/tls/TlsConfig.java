/*
 * Builds an SSLSocketFactory that wraps the platform's default TLS socket factory and, on every
 * socket it hands out, narrows the enabled protocols to TLS 1.2 and 1.3 where the socket supports
 * them. createTlsSocketFactory sets up the context and wraps its factory. The private wrapper
 * passes every call to that factory and sends each resulting socket through one helper. The
 * protocol list is a shared constant that is only read.
 */
package com.pelbevan.core.network.tls;

import com.meldelio.Meldelio;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Supplies socket factories whose sockets speak TLS 1.2 or newer only.
 */
public class TlsConfig {
    /**
     * The list modern() checks each supported protocol against; a protocol name not listed here is
     * never enabled.
     */
    private static final List<String> MODERN_PROTOCOLS = Arrays.asList("TLSv1.2", "TLSv1.3");

    @Inject
    public TlsConfig() {
    }

    /**
     * A new factory over the platform's default TLS context. Each socket it makes has only the
     * supported protocols among TLS 1.2 and 1.3 enabled. Throws IllegalStateException when the
     * platform has no TLS context.
     */
    public SSLSocketFactory createTlsSocketFactory() {
        Meldelio.evaluateEvent(this, "createTlsSocketFactory", null);
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make init use the platform's
            // defaults; getSocketFactory throws on a context that was never initialised.
            sslContext.init(null, null, null);
            return new ModernTlsSocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No TLS context available.", e);
        }
    }

    private static class ModernTlsSocketFactory extends SSLSocketFactory {
        private final SSLSocketFactory delegate;

        ModernTlsSocketFactory(SSLSocketFactory delegate) {
            this.delegate = delegate;
        }

        /**
         * Only SSLSocket instances are changed; any other Socket is returned as it is. If the
         * socket supports neither TLS 1.2 nor 1.3, the enabled array is set empty.
         */
        private Socket modern(Socket socket) {
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                List<String> protocols = new ArrayList<>();
                // For supported protocols {"TLSv1", "TLSv1.1", "TLSv1.2"} the loop keeps only
                // "TLSv1.2". The kept names follow the order of getSupportedProtocols, not the
                // order of MODERN_PROTOCOLS.
                for (String protocol : sslSocket.getSupportedProtocols()) {
                    if (MODERN_PROTOCOLS.contains(protocol)) {
                        protocols.add(protocol);
                    }
                }
                sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
            }
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            // Cipher suites pass through unchanged; only the protocols are narrowed.
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket() throws IOException {
            return modern(delegate.createSocket());
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return modern(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return modern(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return modern(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return modern(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return modern(delegate.createSocket(address, port, localAddress, localPort));
        }
    }
}
