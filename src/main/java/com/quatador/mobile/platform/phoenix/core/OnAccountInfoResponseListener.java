/*
 * Result callback for account info: a list of AccountInfo, or an int error code.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.util.List;

public interface OnAccountInfoResponseListener {
    void onSuccess(List<AccountInfo> account);

    void onError(int errorCode);

}
