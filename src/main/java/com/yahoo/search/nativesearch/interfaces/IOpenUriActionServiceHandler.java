package com.yahoo.search.nativesearch.interfaces;

import android.content.Context;
import android.net.Uri;

import com.yahoo.mobile.android.broadway.model.CardInfo;

/** Hears each URI that a card of the search screen opens (before the SDK handles it). */
public interface IOpenUriActionServiceHandler {

    void onOpenUri(Context context, CardInfo cardInfo, Uri uri);
}
