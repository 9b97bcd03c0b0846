/*
 * Receives a request's outcome: onGet gets the parsed list, getError the failure cause.
 */
package com.yahoo.mobile.client.android.apactv.api;

import com.yahoo.mobile.client.android.abu.core.network.Error;

import java.util.List;

public abstract class RequestCallback<T> {
    public abstract void onGet(List<T> model);

    public abstract void getError(Error error);
}
