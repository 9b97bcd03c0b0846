/*
 * Static entry points that create VDMSPlayerImpl instances behind the VDMSPlayer interface. The
 * OkHttpClient overloads pass PlayerConfig.DEFAULT, null for the second and fourth constructor
 * arguments, and the client, which may be null in the last overload. The last overload also passes
 * a PalManagerWrapper.
 */
package com.dratemex.mobile.client.android.player;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalManagerWrapper;

import okhttp3.OkHttpClient;

public class VDMSPlayerFactory {

    public static VDMSPlayer newVDMSPlayer(Context context) {
        return new VDMSPlayerImpl(context);
    }

    public static VDMSPlayer newVDMSPlayer(Context context, PlayerConfig playerConfig) {
        return new VDMSPlayerImpl(context, playerConfig);
    }

    public static VDMSPlayer newVDMSPlayer(Context context, OkHttpClient okHttpClient) {
        PlayerConfig playerConfig = PlayerConfig.DEFAULT;
        return new VDMSPlayerImpl(context, null, playerConfig, null, okHttpClient);
    }

    public static VDMSPlayer newVDMSPlayer(Context context, @Nullable OkHttpClient okHttpClient, PalManagerWrapper palManagerWrapper) {
        PlayerConfig playerConfig = PlayerConfig.DEFAULT;
        return new VDMSPlayerImpl(context, null, playerConfig, null, okHttpClient, palManagerWrapper);
    }
}
