package com.yahoo.uda.yi13n.impl;

import android.os.FileObserver;

public class YI13NFileObserver extends FileObserver {
    public static final String TAG = "YI13NFileObserver";

    public final VNodeDataProvider provider;
    public final String path;

    /**
     * Creates a new YI13NFileObserver object.
     *
     * @param path The filesystem path to observe.
     * @param provider The provider to notify after a file is written
     *        and closed.
     */
    public YI13NFileObserver(String path, VNodeDataProvider provider) {
        // Default mask of FileObserver reports all events; filtering happens in onEvent.
        super(path);
        this.path = path;
        this.provider = provider;
    }

    /**
     * This event handler is called when file changed.
     * Only CLOSE_WRITE events are passed on to the provider.
     * 
     * @param event event for the file.
     * @param file name of the file which this event is triggered for.
     */
    @Override
    public void onEvent(int event, String file) {
        // FileObserver can pass a null name for events on the watched directory itself.
        if (file == null) {
            Logger.d(TAG, "path is empty");
            return;
        }
        StringBuilder s = new StringBuilder();
        // CLOSE_WRITE is a bit flag, so it is tested with a mask rather than equality, and other
        // bits may be set too.
        if ((event & FileObserver.CLOSE_WRITE ) != 0) {
            s.append(path).append("/").append(file).append(" is written and closed\n");
            Logger.d(TAG, s.toString());
            // Passes only the bare file name; the provider adds nothing to locate it outside its
            // own repo directory.
            provider.onChanged(file, event);
        }
    }
}
