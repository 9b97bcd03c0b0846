// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack.packet;

/**
 * An IQ whose child element no provider parses, kept as markup; with no child it is an empty
 * result, as sent in answer to a request.
 */
public class UnparsedIQ extends IQ {
    private final CharSequence content;

    public UnparsedIQ(String element, String namespace, CharSequence content) {
        super(element, namespace);
        this.content = content;
    }

    /** The empty result IQ that answers the given request. */
    public static UnparsedIQ createResultIQ(IQ request) {
        UnparsedIQ result = new UnparsedIQ(null, null, null);
        result.setType(Type.result);
        result.setStanzaId(request.getStanzaId());
        result.setTo(request.getFrom());
        return result;
    }

    public CharSequence getContent() {
        return content;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        if (content != null && content.length() > 0) {
            xml.rightAngleBracket();
            xml.append(content);
        }
        return xml;
    }
}
