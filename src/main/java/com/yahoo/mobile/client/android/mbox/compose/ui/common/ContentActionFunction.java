/*
 * Puts one of two calls behind a single-argument function, choosing the call by kind each time it
 * is invoked. The target and payload are fixed at construction, and the argument supplies the last
 * parameter of the chosen call.
 */
package com.yahoo.mobile.client.android.mbox.compose.ui.common;

import android.content.Context;

import androidx.compose.ui.layout.ContentScale;
import androidx.sqlite.SQLiteConnection;

import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.dao.ContentFeedbackDao_Impl;
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.dao.ContentFeedbackItem;

import kotlin.jvm.functions.Function1;

/**
 * Single-argument function that dispatches to one of several implementations by kind.
 */
public final class ContentActionFunction implements Function1 {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ContentActionFunction(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 reads target as a ContentScale, payload as a String and the argument as a
                // Context. A field holding another type throws ClassCastException here.
                return RemoteImageComposeKt.createImageView((ContentScale) this.target, (String) this.payload, (Context) obj);
            default:
                // Every kind other than 0 takes this path, reading target as the DAO, payload as
                // the item and the argument as the connection.
                return ContentFeedbackDao_Impl.upsertItem((ContentFeedbackDao_Impl) this.target,
                        (ContentFeedbackItem) this.payload, (SQLiteConnection) obj);
        }
    }
}
