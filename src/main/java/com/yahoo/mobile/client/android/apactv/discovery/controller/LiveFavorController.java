/*
 * Tracks the favor count of one live chat room, identified by a uuid, and pushes each new count to
 * a listener. The constructor calls start, which asks LiveChat for the room's info asynchronously.
 * If the room's widget type is 0, start creates or reuses a FavorController for the room id, and
 * that controller's updates store the count and forward it. The isHalted flag is shared between
 * stop, abort and the async reply, so a reply that arrives after stop or abort does not start the
 * feed.
 */
package com.yahoo.mobile.client.android.apactv.discovery.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.livechat.core.DataObserver;
import com.yahoo.mobile.client.android.livechat.core.FavorController;
import com.yahoo.mobile.client.android.livechat.core.LiveChat;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ChatRoomInfo;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.Favor;

public class LiveFavorController {

    private String uuid;
    private FavorController favorController;
    private FavorNumChangeListener favorNumChangeListener;
    /**
     * Holds the last count received from the FavorController and stays 0 until the first update
     * arrives.
     */
    private int favorNum = 0;
    /**
     * Becomes true on any successful info query, even when halted, and false on a query error;
     * later stop or abort calls do not change it.
     */
    private boolean isChatRoomAlive = false;
    private boolean isHalted = false;

    public LiveFavorController(Context context, String uuid, FavorNumChangeListener favorNumChangeListener) {
        this.uuid = uuid;
        this.favorNumChangeListener = favorNumChangeListener;
        start(context, uuid);
    }

    /**
     * Passing null also stops the feed, because no listener would be left to receive updates.
     */
    public void setFavorNumChangeListener(FavorNumChangeListener favorNumChangeListener) {
        this.favorNumChangeListener = favorNumChangeListener;
        if (favorNumChangeListener == null) {
            stop();
        }
    }

    public void stop() {
        isHalted = true;
        if (favorController != null) {
            favorController.stop();
        }
    }

    /**
     * Unlike stop, this skips the call when the underlying controller is missing or already
     * aborted. After abort, start builds a fresh FavorController instead of restarting this one.
     */
    public void abort() {
        isHalted = true;
        if (favorController == null || favorController.isAbort()) {
            return;
        }
        favorController.abort();
    }

    private void setChatRoomAlive(boolean chatRoomAlive) {
        isChatRoomAlive = chatRoomAlive;
    }

    private void setFavorController(FavorController favorController) {
        this.favorController = favorController;
    }

    private void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    private void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Clears the halted flag first so the reply can proceed; the queried uuid is the argument, and
     * the stored uuid field is not updated here.
     */
    public void start(Context context, String uuid) {
        isHalted = false;

        LiveChat.getInstance().queryInfo(uuid, new LiveChat.ValueCallBack<ChatRoomInfo>() {
            @Override
            public void getError() {
                setChatRoomAlive(false);
            }

            @Override
            public void onGetValue(@NonNull ChatRoomInfo data) {
                setChatRoomAlive(true);
                if (isHalted) {
                    return;
                }
                // Only a widget of type 0 gets a favor feed; a missing widget or any other type
                // leaves the controller untouched.
                if (data.getWidget() != null && data.getWidget().getWidgetType() == 0) {
                    // An existing controller that is not aborted is reused and started again, so
                    // repeated start calls do not stack extra update listeners.
                    if (getFavorController() == null || getFavorController().isAbort()) {
                        FavorController favorController = new FavorController(data.getId());
                        favorController.setDataUpdateListener(new DataObserver.DataUpdateListener<Favor>() {
                            @Override
                            public void onDataUpdate(Favor favor) {
                                int num = (int) favor.getFavorCount();
                                setFavorNum(num);
                                // The listener is read when each update arrives, so a listener set
                                // later through setFavorNumChangeListener receives the counts that
                                // follow.
                                if (getFavorNumChangeListener() != null) {
                                    getFavorNumChangeListener().onFavorNumChanged(num);
                                }
                            }
                        });
                        setFavorController(favorController);
                    }
                    getFavorController().start();
                }
            }
        });
    }

    public FavorController getFavorController() {
        return favorController;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public boolean isChatRoomAlive() {
        return isChatRoomAlive;
    }

    public String getUuid() {
        return uuid;
    }

    public FavorNumChangeListener getFavorNumChangeListener() {
        return favorNumChangeListener;
    }

    public interface FavorNumChangeListener {

        void onFavorNumChanged(int num);
    }
}
