/*
 * Contract for models that copy their fields out of a Firebase DataSnapshot and may fail with
 * android.nfc's FormatException.
 */
package com.yahoo.mobile.client.android.livechat.core.model.firebase;

import android.nfc.FormatException;

import com.google.firebase.database.DataSnapshot;

public abstract interface IFirebaseModel {

    abstract void fillFromDataSnapshot(DataSnapshot dataSnapshot) throws FormatException;
}
