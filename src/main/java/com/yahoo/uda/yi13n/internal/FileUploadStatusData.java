package com.yahoo.uda.yi13n.internal;

/**
 * Result of one file upload: the HTTP status (-1 when the file could not be read) and the body.
 */
public class FileUploadStatusData extends DataCapsuleBase {

    public final String mFileName;
    public final int mStatusCode;
    public final String mResponse;

    public FileUploadStatusData(final String fileName, final int statusCode, final String response) {
        mFileName = fileName;
        mStatusCode = statusCode;
        mResponse = response;
    }
}
