package com.quatador.mobile.platform.phoenix.core

import com.google.gson.annotations.SerializedName

/**
 * A missing field becomes null, and callers treat null as failure.
 */
data class DCRKeyRotationResponse(
    // token used to authorize replacing or adding a DCR key
    @SerializedName("management_access_token") val managementAccessToken: String?
)
