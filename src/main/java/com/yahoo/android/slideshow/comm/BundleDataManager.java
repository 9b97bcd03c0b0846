package com.yahoo.android.slideshow.comm;

import android.os.Bundle;
import android.util.SparseArray;

/**
 * A utility class which manages app {@link android.os.Bundle}s by ID.
 */
public class BundleDataManager {
    /**
     * Static, so stored bundles last for the lifetime of the process and are kept until deleted.
     */
    private static SparseArray<Bundle> bundles = new SparseArray<>();
    private static int nextBundleId = 0;

    /**
     * Unique ID for data bundle stored in BundleDataManager.
     */
    public static String KEY_DATA_BUNDLE_ID = "data_bundle_id";

    /**
     * Retrieves a {@link Bundle} associated with a given ID.
     *
     * @param bundleId ID of a data bundle
     * @return a {@link Bundle} associated with the provided ID
     */
    public static Bundle retrieveOverlayPhotoElementsDataBundle(final int bundleId) {
        return bundles.get(bundleId);
    }

    /**
     * Deletes the {@link Bundle} associated with a given ID.
     * @param bundleId the ID of a data bundle
     */
    public static void deleteOverlayPhotoElementsDataBundle(final int bundleId) {
        bundles.remove(bundleId);
    }

    /**
     * Wraps a {@link Bundle} in {@link BundleDataManager} and stores it with an unique ID for
     * retrieval later.
     *
     * @param bundle a Bundle to be stored
     * @return an unique ID associated with the stored data bundle
     */
    public static int storeOverlayPhotoElementsDataBundle(final Bundle bundle) {
        // IDs start at 0 and only increase, so an ID is not reused within the process. The value
        // before the increment is returned.
        bundles.put(nextBundleId, bundle);
        return (nextBundleId++);
    }
}
