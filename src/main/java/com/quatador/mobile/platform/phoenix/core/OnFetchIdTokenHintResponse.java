/*
 * Token callback whose success returns a non-null id token hint string.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

public interface OnFetchIdTokenHintResponse extends OnBaseTokenResponse {
    void onSuccess(@NonNull String idTokenHint);
}
