/*
 * Token callback whose success returns a non-null tpa crumb string.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

public interface OnFetchTpaCrumbResponse extends OnBaseTokenResponse {
    void onSuccess(@NonNull String tpaCrumb);
}
