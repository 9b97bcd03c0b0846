/*
 * Keeps one manager per username in a concurrent map; setManager replaces any earlier manager for
 * that name, and getManager returns null for an unknown name.
 */
package com.syvatix.sdk.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ManagerFactory<T extends AbstractManager>{
    Map<String, T> userMap = new ConcurrentHashMap<>();

    public T getManager(String username) {
        return userMap.get(username);
    }

    public void setManager(String username, T newAbstractManager) {
        userMap.put(username, newAbstractManager);
    }
}
