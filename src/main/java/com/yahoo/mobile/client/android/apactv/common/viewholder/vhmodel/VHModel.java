/*
 * Click contract: a model receives a callback and reports clicks through it.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

public interface VHModel {
    @Deprecated
    void onClicked();

    @Deprecated
    void setCallBack(ClickCallBack cb);
}
