/*
 * Wraps a string-keyed HashMap of ConnectId entries that Gson stores under the
 * "connectIdCollection" key.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.connectId

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class ConnectIdCollection(
        @SerializedName("connectIdCollection")
        var ids: HashMap<String, ConnectId>
)
