package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex

import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * idSets is serialized under "idSets"; keys map to one SelmeMexIdSet each.
 */
data class SelmeMexIdSetCollection(
    @SerializedName("idSets") var idSets: HashMap<String, SelmeMexIdSet>
)
