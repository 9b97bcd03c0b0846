/*
 * Maps each ManagerType to the fully qualified class name of its manager. The map is filled once
 * in the constructor, and one shared instance is reached through a holder class.
 */
package com.syvatix.sdk.manager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ManagerCenter {
    /**
     * ACCESS has no entry, so getManagerPageName(ACCESS) returns null; only three names are
     * registered.
     */
    Map<ManagerType, String> MANAGER_REGISTER_MAP;

    public enum ManagerType{
        IM,
        CALL,
        ACCESS,
        STUNE
    }

    // Static Class - Singleton
    public static class LazyHolder {
        /**
         * Created when getInstance first touches LazyHolder; JVM class initialization runs this
         * exactly once, even across threads.
         */
        private static final ManagerCenter instance = new ManagerCenter();

        private LazyHolder() {}
    }

    public ManagerCenter(){
        MANAGER_REGISTER_MAP = new HashMap<>();
        MANAGER_REGISTER_MAP.put(ManagerType.STUNE, "com.syvatix.sdk.storage.LTStorageManager");
        MANAGER_REGISTER_MAP.put(ManagerType.IM, "com.syvatix.sdk.im.LTIMManager");
        MANAGER_REGISTER_MAP.put(ManagerType.CALL, "com.syvatix.sdk.call.LTCallCenterManager");
    }

    public String getManagerPageName(ManagerType type){
        return MANAGER_REGISTER_MAP.get(type);
    }

    public Collection<String> getAllManagerPageName(){
        // Returns the map's live values view, in no fixed order.
        return MANAGER_REGISTER_MAP.values();
    }

    public static ManagerCenter getInstance() {
        return ManagerCenter.LazyHolder.instance;
    }

}
