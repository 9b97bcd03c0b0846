package com.syvatix.sdk.im.message;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExtInfoParserTest {

    /** A file's name is taken whole, even when it holds an '=', and the pairs after it still count. */
    @Test
    public void aFileNameWithAnEqualsSignIsKeptWhole() {
        FileModel model = ExtInfoParser.parserFileModel(
                "file_name=a=b.pdf&remote_path=/Juiker/Channel/c1/&content_type=application/pdf&file_size=2048");

        assertEquals("a=b.pdf", model.getFileName());
        assertEquals("/Juiker/Channel/c1/", model.getRemotePath());
        assertEquals(2048L, model.getFileSize());
    }
}
