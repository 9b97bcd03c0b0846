/*
 * Loads one page of saved items restricted to the restaurant bookmark type, at the offset and
 * count given to the constructor, and returns a success result with the page or a failed result
 * carrying the exception. It works like the general bookmark fetch, except for the type filter and
 * logging failures under the "my_restaurant" telemetry label.
 */
package com.yahoo.mobile.client.android.oldpilot.profile.mysave;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback;
import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask;
import com.yahoo.mobile.client.android.abu.core.network.HttpError;
import com.yahoo.mobile.client.android.abu.core.network.ParseError;
import com.yahoo.mobile.client.android.abu.core.network.RequestError;
import com.yahoo.mobile.client.android.abu.membership.MembershipTelemetryLogHelper;
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType;
import com.yahoo.mobile.client.android.curation.bookmark.MySaveApiClient;
import com.yahoo.mobile.client.android.curation.bookmark.model.MySave;

class FetchMyRestaurantTask extends CallbackTask<MySave> {

    private MySaveApiClient client;
    private int offset;
    private int count;

    FetchMyRestaurantTask(@NonNull final MySaveApiClient client, int offset, int count, @NonNull Callback<MySave> callback) {
        super("FetchMyRestaurantTask", callback);
        this.client = client;
        this.offset = offset;
        this.count = count;
    }

    @Override
    protected com.yahoo.mobile.client.android.abu.core.callbacktask.Result<MySave> doInBackground() {

        final MySave list;

        try {
            // Offset and count are forwarded as given; this class does no range checking, so the
            // client decides what a negative or oversized value returns.
            list = client.getMySave(offset, count, BookmarkType.RESTAURANT);

            return resultSuccess(list);

        } catch (Exception e) {
            // An HTTP status such as 404 is wrapped in a RequestError for telemetry; exception
            // types other than HTTP and JSON parse errors skip telemetry entirely.
            if (e instanceof HttpError) {
                int errorCode = ((HttpError) e).getStatusCode();
                MembershipTelemetryLogHelper.INSTANCE.logAPIFail(new RequestError(errorCode), "my_restaurant");
            } else if (e instanceof JsonParseException) {
                MembershipTelemetryLogHelper.INSTANCE.logAPIFail(ParseError.INSTANCE, "my_restaurant");
            }
            e.printStackTrace();
            return resultFailed(e);
        }
    }

}
