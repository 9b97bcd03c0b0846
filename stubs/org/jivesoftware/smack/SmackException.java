// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack;

/** Failures of the client side of a connection. */
public class SmackException extends Exception {
    public SmackException(String message) {
        super(message);
    }

    public SmackException(String message, Throwable cause) {
        super(message, cause);
    }

    /** No reply came within the reply timeout. */
    public static class NoResponseException extends SmackException {
        public NoResponseException(String message) {
            super(message);
        }
    }

    public static class NotConnectedException extends SmackException {
        public NotConnectedException() {
            super("Client is not, or no longer, connected.");
        }

        public NotConnectedException(String message) {
            super(message);
        }
    }

    public static class NotLoggedInException extends SmackException {
        public NotLoggedInException() {
            super("Client is not logged in");
        }
    }

    public static class AlreadyLoggedInException extends SmackException {
        public AlreadyLoggedInException() {
            super("Client is already logged in");
        }
    }

    public static class AlreadyConnectedException extends SmackException {
        public AlreadyConnectedException() {
            super("Client is already connected");
        }
    }

    /** The socket to the server could not be opened; the message names the cause. */
    public static class ConnectionException extends SmackException {
        public ConnectionException(String host, int port, Throwable cause) {
            super("The following addresses failed: '" + host + ":" + port + "' failed because: " + cause, cause);
        }
    }

    /** The client requires TLS and the server does not offer it. */
    public static class SecurityRequiredByClientException extends SmackException {
        public SecurityRequiredByClientException() {
            super("SSL/TLS required by client but not supported by server");
        }
    }

    public static class ResourceBindingNotOfferedException extends SmackException {
        public ResourceBindingNotOfferedException() {
            super("Resource binding was not offered by server");
        }
    }
}
