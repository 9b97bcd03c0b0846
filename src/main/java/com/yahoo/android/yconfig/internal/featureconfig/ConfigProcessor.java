package com.yahoo.android.yconfig.internal.featureconfig;

/**
 * Rewrites a parsed config object of a package before it is used.
 */
public interface ConfigProcessor {
    ConfigContext getConfigContext();

    Object processConfigObject(String packageName, Object configObject);
}
