/*
 * Base contract for the managers that ManagerFactory stores per username: subclasses say which
 * types they serve, react to login, shutdown, user changes, pushed notify messages and network
 * state changes, and take a ManagerListener for callbacks.
 */
package com.syvatix.sdk.manager;

import android.net.NetworkInfo;

import com.syvatix.sdk.user.UserEntity;

public abstract class AbstractManager{
    public abstract boolean isSupportType(int type);

    public abstract void setManagerListener(ManagerListener listener);

    public abstract void login();

    public abstract void terminate();

    public abstract void updateUser(UserEntity newUserEntity);

    public abstract void parseNotifyMessage(String eventType, String data);

    public abstract void networkChange(NetworkInfo.State state);
}
