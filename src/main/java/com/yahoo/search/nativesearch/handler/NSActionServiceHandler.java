/*
 * Opens ViewMoreActivity for any card action that carries a URI, passing the URI string as the
 * "uri" extra. It returns false whether or not an activity starts.
 */
package com.yahoo.search.nativesearch.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.yahoo.mobile.android.broadway.interfaces.IActionServiceHandler;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.search.nativesearch.ui.activity.ViewMoreActivity;

public class NSActionServiceHandler implements IActionServiceHandler {

    @Override
    public boolean onAction(Context context, final CardInfo cardInfo, final Uri uri, View clickedView, View card, Node node) {
        // A null URI does nothing beyond returning false.
        if (uri != null) {
            Log.d("NSActionServiceHandler", "uri: " + uri.toString());
            // The activity reads the target from the "uri" string extra set below.
            Intent intent = new Intent(context, ViewMoreActivity.class);
            intent.putExtra("uri", uri.toString());
            context.startActivity(intent);
            return false;
        }
        return false;
    }
}
