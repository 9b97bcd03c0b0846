/*
 * Supplies the fixed title and description of the promoted-channel card from string resources;
 * clicks and callbacks are ignored.
 */
package com.yahoo.mobile.client.android.apactv.subscription.vhmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.subscription.viewholder.PromotedCardHolder;

public class ChannelPromotedViewModel implements PromotedCardHolder.Model {
    private Context context;

    /**
     * The context is only used to resolve the two card strings.
     */
    public ChannelPromotedViewModel(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public String getDescription() {
        return context.getString(R.string.promoted_channel_card_description);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.promoted_channel_card_title);
    }

    @Override
    public void onClicked() {
    }

    @Override
    public void setCallBack(ClickCallBack callBack) {
    }
}
