/*
 * Base for models that keep the database path they were read from; subclasses build child paths
 * from it.
 */
package com.yahoo.mobile.client.android.livechat.core.model.firebase;

public abstract class FireBaseModel implements IFirebaseModel {

    protected String path;

    public FireBaseModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
