/*
 * Keeps one ManagerFactory per manager class in a concurrent map, so a manager is found by class
 * first and then by username. register must run for a class before getManager or setManager,
 * because both fetch its factory and call it without a null check.
 */
package com.syvatix.sdk.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ManagerFactoryRegister {

    Map<Class<? extends AbstractManager>, ManagerFactory> managerFactoryMap;

    // Static Class - Singleton
    public static class LazyHolder {
        private static final ManagerFactoryRegister instance = new ManagerFactoryRegister();

        private LazyHolder() {}
    }

    public ManagerFactoryRegister() {
        managerFactoryMap = new ConcurrentHashMap<>();
    }

    public static ManagerFactoryRegister getInstance() {
        return ManagerFactoryRegister.LazyHolder.instance;
    }

    /**
     * Drops every factory along with the managers it holds, so each class must be registered again
     * before further lookups.
     */
    public void cleanAllManagerCache() {
        if(managerFactoryMap != null){
            managerFactoryMap.clear();
        }
    }

    public <T extends AbstractManager> T getManager(Class<T> managerClass, String username){
        ManagerFactory<T> managerFactory = managerFactoryMap.get(managerClass);
        return managerFactory.getManager(username);
    }

    public <T extends AbstractManager> void register(Class<T> imManagerClass) {
        // Registering the same class twice keeps the first factory and its managers.
        if (!managerFactoryMap.containsKey(imManagerClass)) {
            ManagerFactory<T> managerFactory = new ManagerFactory<>();
            managerFactoryMap.put(imManagerClass, managerFactory);
        }
    }

    public <T extends AbstractManager> void setManager(Class<T> managerClass, String username, AbstractManager newAbstractManager) {
        ManagerFactory<T> managerFactory = managerFactoryMap.get(managerClass);
        // The cast is unchecked, so a manager of the wrong subclass is stored without error.
        managerFactory.setManager(username, (T) newAbstractManager);
        // Puts the same factory back under the same key, which leaves the map's contents
        // unchanged.
        managerFactoryMap.put(managerClass, managerFactory);
    }
}
