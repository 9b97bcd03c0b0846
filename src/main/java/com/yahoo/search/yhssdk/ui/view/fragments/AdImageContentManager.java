/*
 * Fetches an ad image in the background as soon as an instance is constructed, and keeps the first
 * AdImageData of the response in a static field that callers read through the static getter. The
 * constructor passes itself as the command's callback, so the result arrives later in
 * onResponseReady; until then the getter returns null or whatever an earlier response stored.
 */
package com.yahoo.search.yhssdk.ui.view.fragments;

import android.content.Context;

import com.yahoo.search.yhssdk.command.AdImageCommand;
import com.yahoo.search.yhssdk.command.NetworkExecutor;
import com.yahoo.search.yhssdk.data.AdImageData;
import com.yahoo.search.yhssdk.data.SearchResponseData;
import com.yahoo.search.yhssdk.interfaces.NetworkResponseCallback;

public class AdImageContentManager implements NetworkResponseCallback {

    /**
     * Static, so it is shared by all instances and the last successful response wins.
     */
    public static AdImageData imageAdData ;

    public static AdImageData getmImageAdData() {
        return imageAdData;
    }
    public AdImageContentManager(Context context) {
        AdImageCommand adImageCommand = new AdImageCommand(context, this, "");
        NetworkExecutor.getInstance().execute(adImageCommand);
    }
    public void setImageAdData(AdImageData mImageAdData) {
        AdImageContentManager.imageAdData = mImageAdData;
    }

    @Override
    public void onResponseReady(SearchResponseData responseData) {
        if (responseData != null) {
            if (responseData.getResponseList() != null && responseData.getResponseList().size()> 0) {
                // Only the first list element is checked; if it is not AdImageData, the earlier
                // value stays.
                if(responseData.getResponseList().get(0)instanceof AdImageData) {
                    AdImageData adData = (AdImageData) responseData.getResponseList().get(0);
                    setImageAdData(adData);
                }
            }
        }
    }

    /**
     * Errors are ignored, leaving any stored ad data unchanged.
     */
    @Override
    public void onResponseError(int errorCode, String error) {

    }
}
