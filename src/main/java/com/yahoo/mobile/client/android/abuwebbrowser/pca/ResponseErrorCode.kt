package com.yahoo.mobile.client.android.abuwebbrowser.pca

/**
 * The OAuth 2.0 authorization error codes that the partner client's redirect URL carries.
 */
enum class ResponseErrorCode(val value: String) {
    INVALID_REQUEST("invalid_request"),
    ACCESS_DENIED("access_denied"),
    SERVER_ERROR("server_error"),
    UNAVAILABLE("temporarily_unavailable")
}
