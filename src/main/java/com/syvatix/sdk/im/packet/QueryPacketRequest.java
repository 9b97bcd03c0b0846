/*
 * Custom IQ with element "query" that carries a command and a JSON body to "service@" plus the
 * configured domain. Callers set fields through chained setters, then call build or buildSpecial.
 * Both set the sender and recipient JIDs, stanza ID and developer ID, and serialize params into
 * the body. getIQChildElementBuilder then writes the command and the escaped body. Setters called
 * after build do not refresh the addresses.
 */
package com.syvatix.sdk.im.packet;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.utils.DataObjectMapper;

import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class QueryPacketRequest extends IQ {
    private String domain;
    private String userID;
    private String userResource;
    private String transID;
    private String command;
    private String brandID;
    private String body;
    /**
     * Starts null, so setParams must supply a map before addParams is called.
     */
    private Map<String, Object> params;

    public QueryPacketRequest() {
        super("query");
    }

    public QueryPacketRequest addParams(String key, String content) {
        params.put(key, content);
        return this;
    }

    public QueryPacketRequest build() throws XmppStringprepException {
        String toID = "service@" + domain;
        // The sender becomes userID@domain/userResource; invalid parts make JidCreate throw
        // XmppStringprepException out of build.
        EntityFullJid fromJID = JidCreate.entityFullFrom(userID, domain, userResource);
        EntityBareJid toJID = JidCreate.entityBareFrom(toID);
        this.setFrom(fromJID);
        this.setTo(toJID);
        this.setStanzaId(transID);
        this.setDeveloperID(brandID);
        try {
            // Overwrites any body given to setBody. If serialization fails, the body becomes an
            // empty string.
            this.body = DataObjectMapper.getInstance().writeValueAsString(this.params);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            this.body = "";
        }
        return this;
    }

    public QueryPacketRequest buildSpecial() throws XmppStringprepException {
        String toID = "service@" + domain;
        EntityFullJid fromJID = JidCreate.entityFullFrom(userID, domain, userResource);
        EntityBareJid toJID = JidCreate.entityBareFrom(toID);
        this.setFrom(fromJID);
        this.setTo(toJID);
        this.setStanzaId(transID);
        this.setDeveloperID(brandID);
        try {
            // Differs from build only in using the mapper's writeValueAsStringAcceptNull for the
            // body.
            this.body = DataObjectMapper.getInstance().writeValueAsStringAcceptNull(this.params);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            this.body = "";
        }
        return this;
    }

    @Override
    public IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // The command becomes the "item" attribute. The body is escaped so characters such as <
        // and & in the JSON do not break the XML.
        xml.attribute("item", command);
        xml.rightAngleBracket();
        if (body != null) {
            xml.escape(body);
        }
        return xml;
    }

    /**
     * A body set here is sent only if neither build nor buildSpecial runs afterwards, since both
     * rewrite it from params.
     */
    public QueryPacketRequest setBody(String body) {
        this.body = body;
        return this;
    }

    public QueryPacketRequest setBrandID(String brandID) {
        this.brandID = brandID;
        return this;
    }

    public QueryPacketRequest setCommand(String command) {
        this.command = command;
        return this;
    }

    public QueryPacketRequest setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public QueryPacketRequest setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public QueryPacketRequest setTransID(String transID) {
        this.transID = transID;
        // The stanza ID is also set right away, so it is correct even before build runs.
        this.setStanzaId(transID);
        return this;
    }

    public QueryPacketRequest setUserID(String userID) {
        this.userID = userID;
        return this;
    }

    public QueryPacketRequest setUserResource(String userResource) {
        this.userResource = userResource;
        return this;
    }
}
