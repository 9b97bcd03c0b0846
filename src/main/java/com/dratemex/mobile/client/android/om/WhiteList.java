/*
 * Gson holder for the OM SDK whitelist, read from the JSON key omsdk_whitelist; the list is null
 * when that key is absent.
 */
package com.dratemex.mobile.client.android.om;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

import java.util.List;

@InternalApi
public class WhiteList {

    @SerializedName("omsdk_whitelist")
    private List<String> omsdkWhitelist;

    public List<String> getOmsdkWhitelist() {
        return omsdkWhitelist;
    }
}
