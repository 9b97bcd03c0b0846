package com.yahoo.uda.yi13n.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

/**
 * Class that compresses data using GZIPOutputStream.
 */
public final class CompressedOutputStream extends GZIPOutputStream {

    /** Constructor.
     *
     * @param localArrayOutputStream
     * Object outputStream to be used to generate compressed payload.
     * @throws IOException
     * Checked Exception thrown if anything unexpected happens, mostly due to the parent class.
     */
    public CompressedOutputStream(ByteArrayOutputStream localArrayOutputStream) throws IOException {
        // Deflater level is set before any data is written, so it applies to the whole stream.
        super(localArrayOutputStream);
        def.setLevel(Deflater.DEFAULT_COMPRESSION);
    }
}
