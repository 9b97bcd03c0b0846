// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack.provider;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Parses the child element of an IQ; the parser stands on its start tag and must end on its end tag. */
public abstract class IQProvider<I extends IQ> {
    public abstract I parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException;
}
