// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack;

import java.net.InetAddress;

import javax.net.ssl.SSLContext;

import org.jxmpp.jid.DomainBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/** What a connection connects to and logs in with. */
public abstract class ConnectionConfiguration {
    public enum SecurityMode {
        required, ifpossible, disabled
    }

    private final DomainBareJid xmppDomain;
    private final InetAddress hostAddress;
    private final int port;
    private final String resource;
    private final String username;
    private final String password;
    private final SecurityMode securityMode;
    private final boolean compressionEnabled;
    private final boolean sendPresence;
    private final String[] enabledSSLProtocols;
    private final String[] enabledSSLCiphers;
    private final SSLContext customSSLContext;
    private final boolean debuggerEnabled;

    protected ConnectionConfiguration(Builder builder) {
        if (builder.xmppDomain == null) {
            throw new IllegalArgumentException("Must define the XMPP domain");
        }
        xmppDomain = builder.xmppDomain;
        hostAddress = builder.hostAddress;
        port = builder.port;
        resource = builder.resource;
        username = builder.username;
        password = builder.password;
        securityMode = builder.securityMode;
        compressionEnabled = builder.compressionEnabled;
        sendPresence = builder.sendPresence;
        enabledSSLProtocols = builder.enabledSSLProtocols;
        enabledSSLCiphers = builder.enabledSSLCiphers;
        customSSLContext = builder.customSSLContext;
        debuggerEnabled = builder.debuggerEnabled;
    }

    public DomainBareJid getXMPPServiceDomain() {
        return xmppDomain;
    }

    /** The address to connect to, or null to use the XMPP domain's host. */
    public InetAddress getHostAddress() {
        return hostAddress;
    }

    public int getPort() {
        return port;
    }

    public String getResource() {
        return resource;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public SecurityMode getSecurityMode() {
        return securityMode;
    }

    public boolean isCompressionEnabled() {
        return compressionEnabled;
    }

    public boolean isSendPresence() {
        return sendPresence;
    }

    public String[] getEnabledSSLProtocols() {
        return enabledSSLProtocols;
    }

    public String[] getEnabledSSLCiphers() {
        return enabledSSLCiphers;
    }

    public SSLContext getCustomSSLContext() {
        return customSSLContext;
    }

    public boolean isDebuggerEnabled() {
        return debuggerEnabled;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[domain=" + xmppDomain + ", host=" + hostAddress + ", port=" + port + ", resource=" + resource + ", user=" + username + "]";
    }

    public abstract static class Builder {
        private DomainBareJid xmppDomain;
        private InetAddress hostAddress;
        private int port = 5222;
        private String resource;
        private String username;
        private String password;
        /**
         * Defaults to ifpossible in this stub, unlike Smack, whose builder defaults to required,
         * so a configuration that never calls setSecurityMode reports ifpossible here where Smack
         * would report required.
         */
        private SecurityMode securityMode = SecurityMode.ifpossible;
        private boolean compressionEnabled;
        private boolean sendPresence = true;
        private String[] enabledSSLProtocols;
        private String[] enabledSSLCiphers;
        private SSLContext customSSLContext;
        private boolean debuggerEnabled;

        protected Builder() {
        }

        public Builder setXmppDomain(String xmppDomain) throws XmppStringprepException {
            this.xmppDomain = JidCreate.domainBareFrom(xmppDomain);
            return this;
        }

        public Builder setHostAddress(InetAddress address) {
            this.hostAddress = address;
            return this;
        }

        public Builder setPort(int port) {
            if (port < 0 || port > 65535) {
                throw new IllegalArgumentException("Port must be a 16-bit unsigned integer (i.e. between 0-65535. Port was: " + port);
            }
            this.port = port;
            return this;
        }

        public Builder setResourceString(String resource) {
            this.resource = resource;
            return this;
        }

        public Builder setUsernameAndPassword(CharSequence username, String password) {
            this.username = username == null ? null : username.toString();
            this.password = password;
            return this;
        }

        public Builder setSecurityMode(SecurityMode securityMode) {
            this.securityMode = securityMode;
            return this;
        }

        public Builder setCompressionEnabled(boolean compressionEnabled) {
            this.compressionEnabled = compressionEnabled;
            return this;
        }

        public Builder setSendPresence(boolean sendPresence) {
            this.sendPresence = sendPresence;
            return this;
        }

        public Builder setEnabledSSLProtocols(String[] enabledSSLProtocols) {
            this.enabledSSLProtocols = enabledSSLProtocols;
            return this;
        }

        public Builder setEnabledSSLCiphers(String[] enabledSSLCiphers) {
            this.enabledSSLCiphers = enabledSSLCiphers;
            return this;
        }

        public Builder setCustomSSLContext(SSLContext context) {
            this.customSSLContext = context;
            return this;
        }

        /** Logs what is sent and received. */
        public Builder enableDefaultDebugger() {
            this.debuggerEnabled = true;
            return this;
        }

        public abstract ConnectionConfiguration build();
    }
}
