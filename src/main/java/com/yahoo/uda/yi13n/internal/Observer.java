package com.yahoo.uda.yi13n.internal;

import com.yahoo.uda.yi13n.impl.ProviderBase;

/**
 * Observers of the providers' data.
 */
public interface Observer {

    /** Told of each new data capsule of a provider it is registered with. */
    interface OnDataChangeObserver {
        void onReceived(ProviderBase who, DataCapsuleBase data);
    }

    /** Told of a file that was written in the watched directory. */
    interface onFileChanged {
        void onChanged(String path, int event);
    }
}
