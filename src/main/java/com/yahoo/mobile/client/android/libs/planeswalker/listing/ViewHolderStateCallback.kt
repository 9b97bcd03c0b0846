package com.yahoo.mobile.client.android.libs.planeswalker.listing

import android.os.Bundle

/**
 * A callback to be notified of state events of the parent [RecyclerView]
 */
interface ViewHolderStateCallback {

    /**
     * Called when the parent RecyclerView is saving its view states
     */
    fun onSaveStates(states: Bundle)

    /**
     * Called when the parent RecyclerView is restoring its view states
     */
    fun onRestoreStates(states: Bundle)

}
