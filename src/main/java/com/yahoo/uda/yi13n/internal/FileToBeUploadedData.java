package com.yahoo.uda.yi13n.internal;

/**
 * A file that the transfer manager hands to the uploader, with the number of tries so far.
 */
public class FileToBeUploadedData extends DataCapsuleBase {

    public final String mFileName;
    public final int mRetryCounter;

    public FileToBeUploadedData(final String fileName, final int retryCounter) {
        mFileName = fileName;
        mRetryCounter = retryCounter;
    }
}
