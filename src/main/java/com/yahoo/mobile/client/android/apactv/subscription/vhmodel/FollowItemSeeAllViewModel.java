/*
 * Placeholder model for the "see all" entry in the follow list; it carries no data and ignores
 * clicks and callbacks.
 */
package com.yahoo.mobile.client.android.apactv.subscription.vhmodel;

import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;

public class FollowItemSeeAllViewModel implements VHModel {
    @Override
    public void onClicked() {
    }

    @Override
    public void setCallBack(ClickCallBack callBack) {
    }
}
