/*
 * Wraps a file stream in a buffered UTF-8 reader; closing the returned reader also closes the
 * stream.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class BufferedReaderWrapper
{
    public BufferedReader getBufferedReader(FileInputStream fis) throws UnsupportedEncodingException
    {
        InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
        BufferedReader br = new BufferedReader(isr);
        return br;
    }
}
