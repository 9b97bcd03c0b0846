package com.quatador.mobile.platform.phoenix.core

import androidx.annotation.VisibleForTesting

object CurrentAccountTracker{
    /**
     * Reached only through the synchronized methods below.
     */
    private val listeners = ArrayList<CurrentAccountListener>()

    @Synchronized
    fun add(listener: CurrentAccountListener){
        listeners.add(listener)
    }

    @Synchronized
    fun remove(listener: CurrentAccountListener){
        listeners.remove(listener)
    }

    @VisibleForTesting
    @Synchronized
    fun removeAllListeners(){
        listeners.clear()
    }

    @Synchronized
    fun notifyAccountChanged(currentAccountUpdatedUserInfo: CurrentAccountUpdatedUserInfo){
        // Listeners run while the lock is held, over a copy of the list, so a listener may call add
        // or remove from inside itself.
        listeners.toList().forEach { it.notifyAccountChanged(currentAccountUpdatedUserInfo) }
    }
}
