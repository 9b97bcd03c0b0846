/*
 * Gson-mapped holder for the "ntp_server_list" array, which is empty when the field is absent.
 */
package com.dratemex.mobile.client.android.videoconfig.config;

import com.google.gson.annotations.SerializedName;

public class NtpServerList {
    @SerializedName("ntp_server_list")
    public String[] ntpServerList = {};
}
