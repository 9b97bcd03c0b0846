package com.syvatix.sdk.storage;

/**
 * The storage server's API paths (relative to the storage API server), by storage action type:
 * 2 a download link, 3 an upload, 4 a download and 5 a deletion.
 */
public final class LTStorageSetting {
    private LTStorageSetting() {
    }

    public static String getApiUrl(int actionType) {
        switch (actionType) {
            case 3:
                return "api/v1/storage/upload_link";
            case 5:
                return "api/v1/storage/delete_link";
            case 2:
            case 4:
            default:
                return "api/v1/storage/download_link";
        }
    }
}
