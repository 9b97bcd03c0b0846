/*
 * Loads one page of saved bookmarks from the MySave API client, using the offset and count fixed
 * at construction, and returns either a success result holding the page or a failed result holding
 * the thrown exception. Every failure is printed, and HTTP and JSON parse failures are also
 * reported to membership telemetry under the "bookmark" label.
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
import com.yahoo.mobile.client.android.curation.bookmark.MySaveApiClient;
import com.yahoo.mobile.client.android.curation.bookmark.model.MySave;

class FetchBookmarkTask extends CallbackTask<MySave> {

    private MySaveApiClient client;
    private int offset;
    private int count;

    FetchBookmarkTask(@NonNull final MySaveApiClient client, int offset, int count, @NonNull Callback<MySave> callback) {
        super("FetchBookmarkTask", callback);
        this.client = client;
        this.offset = offset;
        this.count = count;
    }

    @Override
    protected com.yahoo.mobile.client.android.abu.core.callbacktask.Result<MySave> doInBackground() {

        final MySave list;

        try {
            // Unlike the restaurant task, no bookmark type is passed, so the query is not narrowed
            // to one type.
            list = client.getMySave(offset, count);

            return resultSuccess(list);

        } catch (Exception e) {
            // Only HTTP errors, with their status code, and JSON parse errors reach telemetry; any
            // other exception is just printed and returned as a failure.
            if (e instanceof HttpError) {
                int errorCode = ((HttpError) e).getStatusCode();
                MembershipTelemetryLogHelper.INSTANCE.logAPIFail(new RequestError(errorCode), "bookmark");
            } else if (e instanceof JsonParseException) {
                MembershipTelemetryLogHelper.INSTANCE.logAPIFail(ParseError.INSTANCE, "bookmark");
            }
            e.printStackTrace();
            return resultFailed(e);
        }
    }


}
