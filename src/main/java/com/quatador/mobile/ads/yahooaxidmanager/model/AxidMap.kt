/*
 * Groups four optional identifier records, each stored by Gson under its own key, and exposes
 * derived getters that return null for any record whose expiration is already past.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model

import com.google.gson.annotations.SerializedName

data class AxidMap(
        @SerializedName("gamAxidData")
        internal var gamAxidData: AxidData? = null,
        @SerializedName("taboolaAxidData")
        internal var taboolaAxidData: AxidData? = null,
        @SerializedName("dv360AxidData")
        internal var dv360AxidData: AxidData? = null,
        @SerializedName("ydspAxidData")
        internal var ydspAxidData: AxidData? = null) {
    // Derived from the stored data (null once expired); assigning has no effect.
    var dv360Axid: String?
        get() {
            // A record with no expiration never expires; only an expiration earlier than now hides
            // the identifier, so expiration 1000 with current time 2000 gives null.
            if (dv360AxidData?.expiration != null) {
                // The strict less-than keeps an identifier valid at the exact millisecond of its
                // expiration.
                if (dv360AxidData!!.expiration!! < System.currentTimeMillis()) {
                    return null;
                }
            }
            return dv360AxidData?.axid
        }
        set(value) {}

    var gamAxid: String?
        get() {
            if (gamAxidData?.expiration != null) {
                if (gamAxidData!!.expiration!! < System.currentTimeMillis()) {
                    return null;
                }
            }
            return gamAxidData?.axid
        }
        set(value) {}

    var taboolaAxid: String?
        get() {
            if (taboolaAxidData?.expiration != null) {
                if (taboolaAxidData!!.expiration!! < System.currentTimeMillis()) {
                    return null;
                }
            }
            return taboolaAxidData?.axid
        }
        set(value) {}

    var ydspAxid: String?
        get() {
            if (ydspAxidData?.expiration != null) {
                if (ydspAxidData!!.expiration!! < System.currentTimeMillis()) {
                    return null;
                }
            }
            return ydspAxidData?.axid
        }
        set(value) {}
    /**
     * True when none of the four getters returns a live identifier, so a map holding only expired
     * records also counts as empty.
     */
    fun isEmpty():Boolean{
        return gamAxid == null && taboolaAxid==null && dv360Axid==null && ydspAxid==null
    }
}
