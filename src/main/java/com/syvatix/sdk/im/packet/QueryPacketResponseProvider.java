/*
 * Smack provider that builds a QueryPacketResponse from an incoming IQ child element, keeping its
 * item attribute and joining all text inside the element into the body.
 */
package com.syvatix.sdk.im.packet;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QueryPacketResponseProvider extends IQProvider<QueryPacketResponse> {
    /**
     * Reads the events after the current start tag until the end tag at the given depth, appending
     * text along the way; for <q item="x">{"a":1}</q> the body becomes {"a":1}.
     */
    private String parseContentDepth(XmlPullParser parser, int depth) throws XmlPullParserException, IOException {
        StringBuilder output = new StringBuilder();
        int eventType = parser.next();
        while (true) {
            if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                break;
            }
            // Tags in between may have a null getText() value, which is skipped.
            String text = parser.getText();
            if (text != null) {
                output.append(text);
            }
            eventType = parser.next();
        }

        return output.toString();
    }

    @Override
    public QueryPacketResponse parse(XmlPullParser parser, int i) throws XmlPullParserException, IOException, SmackException {
        QueryPacketResponse result = new QueryPacketResponse("result");

        // The attribute is read before parseContentDepth moves the parser, because attributes can
        // be read only while the parser is on the start tag.
        String item = parser.getAttributeValue("", "item");
        String body = parseContentDepth(parser, parser.getDepth());

        // transID takes whatever stanza ID the new packet holds at this point.
        result.setTransID(result.getStanzaId());
        result.setItem(item);
        result.setBody(body);

        return result;
    }
}
