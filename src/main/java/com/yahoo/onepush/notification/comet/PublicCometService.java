package com.yahoo.onepush.notification.comet;

import android.content.Context;

import com.yahoo.onepush.notification.comet.client.Client;

/**
 * PublicCometService acts as a bridge between the comet client and the caller
 */
public class PublicCometService extends CometService {

    /**
     * @param storage storage to store and access the clientId
     */
    public PublicCometService(Client.ClientIdStorage storage, Context context) {
        // No cookie listener is passed, so this service never receives cookie events.
        super("https://comet.example/comet/", context, storage, null);
    }
}
