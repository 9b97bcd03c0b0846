/*
 * Lazily created singleton that maps a chat widget model to its UI presenter by the widget's
 * numeric type. It casts the widget to the model class matching that type, so a type code paired
 * with the wrong class fails with a ClassCastException. A null widget or an unlisted type gives
 * null.
 */
package com.yahoo.mobile.client.android.livechat.ui;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.livechat.core.model.IWidget;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.CheckIn;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.Favor;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.PkCheers;

/* package */class WidgetUiControllerFactory {
    private static com.yahoo.mobile.client.android.livechat.ui.WidgetUiControllerFactory instance;

    private WidgetUiControllerFactory() {
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static com.yahoo.mobile.client.android.livechat.ui.WidgetUiControllerFactory getInstance() {
        if (instance == null)
            instance = new com.yahoo.mobile.client.android.livechat.ui.WidgetUiControllerFactory();
        return instance;
    }

    /**
     * Only the check-in presenter receives sourceId; the others get the activity, widget, message
     * source and date.
     */
    public IUiPresenter createController(@NonNull Activity activity, com.yahoo.mobile.client.android.livechat.core.model.IWidget widget, String messageSource, String sourceId, long messageDate) {
        if (widget == null) return null;

        IUiPresenter controller = null;
        // 0: favor, 1: cheers, 2: check-in; any other type has no presenter
        switch (widget.getWidgetType()) {

            case 0:
                controller = new com.yahoo.mobile.client.android.livechat.ui.FavorUiPresenter(activity, (Favor) widget, messageSource, messageDate);
                break;

            case 1:
                controller = new com.yahoo.mobile.client.android.livechat.ui.CheerUiPresenter(activity, (PkCheers) widget, messageSource, messageDate);
                break;

            case 2:
                controller = new CheckInUiPresenter(activity, (CheckIn) widget, messageSource, sourceId, messageDate);
                break;

        }

        return controller;
    }

}
