package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@InternalApi
public class SapiMediaItemsListUtil {
    public static final String TAG = SapiMediaItemsListUtil.class.getSimpleName();

    /**
     * Function to make list of uuids fetched from sapi media item response.
     *
     * @param sapiMediaItemList list of media items.
     * @return uuid list.
     */
    public static List<String> getUUidListFromSapiMediaItemsList(List<SapiMediaItem> sapiMediaItemList) {
        List<String> uUidList = new ArrayList<>();
        if (sapiMediaItemList != null) {
            for (SapiMediaItem sapiMediaItem : sapiMediaItemList) {
                // Items with no identifier are skipped, so the result can be shorter than the
                // input. A null list gives an empty list.
                if (sapiMediaItem.getMediaItemIdentifier() != null) {
                    // A null id is still added when the identifier exists.
                    uUidList.add(sapiMediaItem.getMediaItemIdentifier().getId());
                }
            }
        }
        return uUidList;
    }

    /**
     * Function to remove media items from list with status codes other than 100.
     *
     * @param variableSapiMediaItemsList list of media items.
     */
    public static void removeInvalidSapiMediaItemsFromList(List<? extends MediaItem> variableSapiMediaItemsList) {
        if (variableSapiMediaItemsList == null || variableSapiMediaItemsList.isEmpty()) {
            return;
        }

        for (Iterator<? extends MediaItem> iter = variableSapiMediaItemsList.iterator(); iter.hasNext(); ) {
            // Every element must be a SapiMediaItem, or a ClassCastException is thrown partway
            // through, leaving the list partly filtered.
            SapiMediaItem sapiMediaItem = (SapiMediaItem) iter.next();
            // Items are kept only when the status code is exactly the string "100"; a null status
            // is removed. The list must support removal through its iterator.
            if (!"100".equals(sapiMediaItem.getStatusCode())) {
                // Remove data.
                iter.remove();
            }
        }
    }
}
