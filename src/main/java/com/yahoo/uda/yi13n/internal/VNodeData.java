package com.yahoo.uda.yi13n.internal;

/**
 * A file event in the library's directory: the file's name and the FileObserver event bits.
 */
public class VNodeData extends DataCapsuleBase {

    public final String mFileName;
    public final int mEvent;

    public VNodeData(final String fileName, final int event) {
        mFileName = fileName;
        mEvent = event;
    }
}
