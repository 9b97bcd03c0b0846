// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

/** An IQ stanza with one child element, which the subclass writes. */
public abstract class IQ extends Stanza {
    public enum Type {
        get, set, result, error;

        public static Type fromString(String string) {
            return string == null ? get : valueOf(string.toLowerCase());
        }
    }

    private final String childElementName;
    private final String childElementNamespace;
    private Type type = Type.get;

    protected IQ(String childElementName) {
        this(childElementName, null);
    }

    protected IQ(String childElementName, String childElementNamespace) {
        this.childElementName = childElementName;
        this.childElementNamespace = childElementNamespace;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type == null ? Type.get : type;
    }

    public String getChildElementName() {
        return childElementName;
    }

    public String getChildElementNamespace() {
        return childElementNamespace;
    }

    /** Adds attributes and content to the opened child element. */
    protected abstract IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml);

    @Override
    public final CharSequence toXML(String enclosingNamespace) {
        StringBuilder xml = new StringBuilder("<iq");
        appendCommonAttributes(xml);
        attribute(xml, "type", type);
        if (childElementName == null) {
            return xml.append("/>");
        }
        xml.append('>');
        IQChildElementXmlStringBuilder child = getIQChildElementBuilder(new IQChildElementXmlStringBuilder(childElementName, childElementNamespace));
        xml.append(child.sb);
        if (child.opened) {
            xml.append("</").append(childElementName).append('>');
        } else {
            xml.append("/>");
        }
        return xml.append("</iq>");
    }

    /** The child element being written: it starts as an open tag that attributes can be added to. */
    public static class IQChildElementXmlStringBuilder {
        final StringBuilder sb = new StringBuilder();
        boolean opened;

        IQChildElementXmlStringBuilder(String element, String namespace) {
            sb.append('<').append(element);
            Stanza.attribute(sb, "xmlns", namespace);
        }

        public IQChildElementXmlStringBuilder attribute(String name, String value) {
            Stanza.attribute(sb, name, value);
            return this;
        }

        public IQChildElementXmlStringBuilder rightAngleBracket() {
            if (!opened) {
                sb.append('>');
                opened = true;
            }
            return this;
        }

        public IQChildElementXmlStringBuilder escape(String text) {
            sb.append(StringUtils.escapeForXml(text));
            return this;
        }

        /** Appends markup as it is. */
        public IQChildElementXmlStringBuilder append(CharSequence markup) {
            sb.append(markup);
            return this;
        }
    }
}
