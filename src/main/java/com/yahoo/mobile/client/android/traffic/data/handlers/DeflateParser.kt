@file:JvmName("DeflateParser")

package com.yahoo.mobile.client.android.traffic.data.handlers

import java.io.InputStream
import java.util.zip.InflaterInputStream
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.helpers.DefaultHandler

/**
 * Parses the deflate-compressed XML in input with the SAX handler, which collects what it reads;
 * the stream is closed afterwards. Parse and inflate errors are thrown to the caller.
 */
fun parseWithDeflate(handler: DefaultHandler, input: InputStream) {
    InflaterInputStream(input).use { stream ->
        SAXParserFactory.newInstance().newSAXParser().parse(stream, handler)
    }
}
