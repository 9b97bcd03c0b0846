/*
 * Logs a soc_share event when a share broadcast arrives. It copies the params map carried in the
 * intent extras and adds the package name of the chosen share target. extractPstaid reads one
 * entry out of that same params map.
 */
package com.yahoo.mobile.client.android.abu.core.i13n;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;

public class ShareAppReceiver extends BroadcastReceiver {

    @Nullable
    public static String extractPstaid(Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            final Serializable yParams = extras.getSerializable(Yi13nParam.PARAMS);
            // The instanceof check also covers a missing params extra, because null is never an
            // instance of any type, so both cases return null.
            if (yParams instanceof HashMap) {
                return ((HashMap<String, String>) yParams).get(Yi13nParam.PSTAID);
            }
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("soc_share".equals(intent.getAction())) {
                final Bundle extras = intent.getExtras();
                if (extras != null) {
                    // getLong yields 0 when SPACE_ID is absent, so such an event is logged with
                    // space id 0.
                    final long spaceId = extras.getLong("SPACE_ID");
                    // A new map is filled so that adding DEST never writes into the map object
                    // held by the incoming extras.
                    final HashMap<String, String> param = new HashMap<>();
                    final HashMap<String, String> oldParams = (HashMap<String, String>) extras.getSerializable(Yi13nParam.PARAMS);
                    if (oldParams != null) {
                        param.putAll(oldParams);
                    }
                    final Object o = extras.get(Intent.EXTRA_CHOSEN_COMPONENT);
                    if (o instanceof ComponentName) {
                        final ComponentName componentName = (ComponentName) o;
                        param.put(Yi13nParam.DEST, componentName.getPackageName());
                    }
                    Yi13nUtil.logEvent("soc_share", spaceId, param);
                }
        }
    }
}
