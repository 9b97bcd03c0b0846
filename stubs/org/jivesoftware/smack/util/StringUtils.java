// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack.util;

/** XML escaping of text and attribute values. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String escapeForXml(CharSequence input) {
        if (input == null) return null;
        StringBuilder out = new StringBuilder(input.length() + 16);
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
