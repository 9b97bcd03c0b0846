package com.quatador.mobile.analytics.partner;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quatador.mobile.analytics.OathAnalytics;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.Set;

/**
 * A {@link BroadcastReceiver} for install referrer intents.
 *
 * It forwards the intent to every receiver named in a meta-data entry of this receiver whose key
 * starts with `forward`, and stores the first referrer it receives.
 */
@Deprecated
public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {
    public static final String REFERRER_EXTRA = "referrer";
    private static final String LOG_TAG = "InstallReferrerBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each guard returns silently, so an intent without a referrer extra is neither forwarded
        // nor stored.
        if (intent == null) {
            return;
        }

        Bundle intentExtras = intent.getExtras();
        if(intentExtras == null){
            return;
        }

        if(!intentExtras.containsKey(REFERRER_EXTRA)) {
            return;
        }

        // Needed below for the shared preferences and the local broadcast.
        if(context == null || context.getApplicationContext() == null) {
            return;
        }

        try {
            // Forwards data to the receivers listed in this receiver's meta-data
            PackageManager pm = context.getPackageManager();
            // Uses the runtime class, so a subclass reads the meta-data of its own manifest entry.
            ComponentName curReceiver = new ComponentName(context, this.getClass().getName());
            ActivityInfo ai = pm.getReceiverInfo(curReceiver, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if(bundle != null) {
                Set<String> keys = bundle.keySet();
                for(String key : keys) {
                    // Every key starting with "forward" names a receiver class, for example
                    // "forward1" or "forward_other"; keys in a Bundle have no set order.
                    if(key.startsWith("forward")) {
                        String receiverName = bundle.getString(key);
                        try {
                            // The class needs a public no-argument constructor; a failure here is
                            // logged and the loop moves on to the next key.
                            Class<?> receiverClass = Class.forName(receiverName);
                            BroadcastReceiver referrerBroadcastReceiver = (BroadcastReceiver) receiverClass.newInstance();
                            referrerBroadcastReceiver.onReceive(context, intent);
                        } catch (Exception e) {
                            Log.w(LOG_TAG, "Exception in forwarding to receiver");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure to read the receiver info skips forwarding but still lets the referrer be
            // stored below.
            Log.w(LOG_TAG, "Exception in forwarding broadcast", e);
        }
        String action = "com.yahoo.mobile.client.android.snoopy.partner.INSTALL_REFERRER_RECEIVED";

        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        // Only the first non-empty referrer is kept; later broadcasts are still forwarded but
        // never overwrite it.
        String referrer = preferences.getString("INSTALL_REFERRER", null);

        //if referrer value is empty, means this is the first time we receive install referrer
        if (TextUtils.isEmpty(referrer)) {
            // If the extra is present but empty or null, nothing is stored, so a later broadcast
            // can still set it.
            referrer = intentExtras.getString(REFERRER_EXTRA);
            if (!TextUtils.isEmpty(referrer)) {

                //store referrer with SharedPref
                preferences.edit().putString("INSTALL_REFERRER", referrer).apply();

                //notify local listeners that the referrer was received
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(action);
                // Sent only once, when the referrer is first stored.
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);

                // Makes the referrer a global parameter for later analytics events.
                OathAnalytics.setGlobalParameter("referrer", referrer);
            }
        }
    }
}
