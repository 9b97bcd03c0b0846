// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack;

/** Errors that the server reports. */
public abstract class XMPPException extends Exception {
    protected XMPPException(String message) {
        super(message);
    }

    /** The server ended the stream with a stream error (for example "conflict"). */
    public static class StreamErrorException extends XMPPException {
        private final String condition;

        public StreamErrorException(String condition, String text) {
            super(condition + (text == null ? "" : " " + text));
            this.condition = condition;
        }

        public String getCondition() {
            return condition;
        }
    }

    /** A reply of type error. */
    public static class XMPPErrorException extends XMPPException {
        public XMPPErrorException(String condition) {
            super("XMPP error reply received: " + condition);
        }
    }
}
