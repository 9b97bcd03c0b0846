// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack.packet;

import java.util.UUID;

import org.jivesoftware.smack.util.StringUtils;
import org.jxmpp.jid.Jid;

/** A stanza: its id, addresses and the developer id attribute of the IM server. */
public abstract class Stanza {
    private String id;
    private Jid to;
    private Jid from;
    private String developerID;

    protected Stanza() {
        id = UUID.randomUUID().toString();
    }

    public String getStanzaId() {
        return id;
    }

    public void setStanzaId(String id) {
        this.id = id;
    }

    public Jid getTo() {
        return to;
    }

    public void setTo(Jid to) {
        this.to = to;
    }

    public Jid getFrom() {
        return from;
    }

    public void setFrom(Jid from) {
        this.from = from;
    }

    public String getDeveloperID() {
        return developerID;
    }

    public void setDeveloperID(String developerID) {
        this.developerID = developerID;
    }

    /** The stanza as XML; enclosingNamespace is not needed by these stanzas. */
    public abstract CharSequence toXML(String enclosingNamespace);

    /** Writes the attributes that every stanza has, after the element name. */
    protected void appendCommonAttributes(StringBuilder xml) {
        attribute(xml, "to", to);
        attribute(xml, "from", from);
        attribute(xml, "id", id);
        attribute(xml, "developerID", developerID);
    }

    static void attribute(StringBuilder xml, String name, Object value) {
        if (value != null) {
            xml.append(' ').append(name).append("='").append(StringUtils.escapeForXml(value.toString())).append('\'');
        }
    }

    @Override
    public String toString() {
        return toXML(null).toString();
    }
}
