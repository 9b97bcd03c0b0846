// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Stanza;
import org.jxmpp.jid.DomainBareJid;
import org.jxmpp.jid.EntityFullJid;

/** One connection to an XMPP server. */
public interface XMPPConnection {
    /** The full JID the server bound, or null before login. */
    EntityFullJid getUser();

    DomainBareJid getXMPPServiceDomain();

    boolean isConnected();

    boolean isAuthenticated();

    long getReplyTimeout();

    void sendStanza(Stanza stanza) throws SmackException.NotConnectedException, InterruptedException;

    void addConnectionListener(ConnectionListener connectionListener);
}
