package com.quatador.mobile.shadowfax;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Result of a Shadowfax request. onError gets a {@link RequestErrorCode}: 1 I/O failure, 2 no network,
 * 3 SSL failure from a wrong device clock, 4 time-out or bad request, 5 endpoint not set,
 * 6 data error, 7 push token missing, 9 unauthorized, 11 cookies missing.
 */
public interface IRequestCallback {
    void onSuccess();

    void onError(@RequestErrorCode int requestErrorCode, String errorMsg);

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11})
    @interface RequestErrorCode {
    }

    interface IGetSubscriptionCallback {
        void onSuccess(List<Subscription> subscriptions);

        void onError(@RequestErrorCode int errorCode, String errMsg);
    }

    interface GetAssociationCallback {
        void onSuccess(List<Association> associations);

        void onError(@RequestErrorCode int errorCode, String errMsg);
    }
}
