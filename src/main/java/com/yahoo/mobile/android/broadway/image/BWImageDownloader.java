package com.yahoo.mobile.android.broadway.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** The card framework's image requests, made with the application context (outlive any screen). */
public class BWImageDownloader {

    private final Context mContext;

    public BWImageDownloader(Context context) {
        mContext = context.getApplicationContext();
    }

    public RequestManager getRequestManager() {
        return Glide.with(mContext);
    }
}
