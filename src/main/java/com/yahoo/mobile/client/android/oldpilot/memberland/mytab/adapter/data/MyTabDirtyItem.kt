package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

/**
 * Marks an adapter item whose data has changed. The flag is mutable, so implementers must clear it
 * themselves.
 */
interface MyTabDirtyItem {
    /**
     * Check if [MyTabAdapterItem] is dirty.
     */
    var isDirty: Boolean
}
