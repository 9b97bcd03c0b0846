package com.yahoo.mobile.client.android.apactv.common.view.menubutton.listener;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;


import com.yahoo.mobile.client.android.abu.core.i13n.ShareAppReceiver;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.listener.OnMenuDataItemClickListener;
import com.yahoo.mobile.client.android.apactv.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ShareMenuDataClickListener extends OnMenuDataItemClickListener {
    private String shareLink;
    private String shareTitle;
    private long i13nSpaceId;
    private HashMap<String, String> i13nParams;

    /**
     * Create a onMenuItemClick listener with shareLink, shareTitle and i13n data.
     *
     * @param anchor       Anchor view to handle onMenuItemClick
     * @param context      context to create the popup menu
     * @param shareTitle   share title
     * @param shareLink    share url
     * @param i13nSpaceId  i13n data
     * @param i13nParams   i13n data
     */
    public ShareMenuDataClickListener(View anchor, Context context, String shareTitle, String shareLink, long i13nSpaceId, HashMap<String, String> i13nParams) {
        super(anchor, context);
        this.shareLink = shareLink;
        this.shareTitle = shareTitle;
        this.i13nSpaceId = i13nSpaceId;
        this.i13nParams = i13nParams;
    }

    private void sendShareIntent(String shareTitle, String shareLink) {
        Context context = getContext();
        // Subject is the title alone; the body is the title and link on separate lines.
        String shareText = shareTitle + "\n" + shareLink;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        Intent receiverIntent = new Intent(context, ShareAppReceiver.class);
        receiverIntent.setAction("soc_share");
        // The params bundle is optional, but the space id is always attached.
        if (i13nParams != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(Yi13nParam.PARAMS, i13nParams);
            receiverIntent.putExtras(bundle);
        }
        receiverIntent.putExtra("SPACE_ID", i13nSpaceId);
        // Request code 0 with FLAG_UPDATE_CURRENT means every share reuses one PendingIntent and
        // overwrites its extras with the latest values. FLAG_MUTABLE is required on newer Android
        // versions so the system can fill in the chosen component.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
        // The IntentSender lets ShareAppReceiver learn which app the user picked.
        Intent chooser = Intent.createChooser(shareIntent, context.getString(R.string.share_chooser_title), pendingIntent.getIntentSender());
        context.startActivity(chooser);
    }

    @Override
    public boolean onMenuItemClick(@NotNull MenuItem item) {
        sendShareIntent(shareTitle, shareLink);
        return true;
    }
}
