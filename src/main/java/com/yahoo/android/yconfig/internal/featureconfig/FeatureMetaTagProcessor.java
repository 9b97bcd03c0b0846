/*
 * Rewrites a parsed config tree so that reserved meta-tag keys are replaced by values chosen for
 * this device and app. The constructors capture OS version, app version, device type, bundle ID,
 * locale, API level, environment and OS type into a ConfigContext. processConfigObject then walks
 * the tree through resolveMetaTags, which asks MetaTagFactory for a tag per reserved key and lets
 * that tag resolve its value. setBuildEnvironment passes a new environment to that context.
 */
package com.yahoo.android.yconfig.internal.featureconfig;

import android.content.Context;
import android.os.Build;

import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.SdkInfoManager;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTag;
import com.yahoo.android.yconfig.internal.utils.DeviceUtils;
import com.yahoo.mobile.client.share.apps.ApplicationCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FeatureMetaTagProcessor implements ConfigProcessor {

    public final ConfigContext configContext;

    /**
     * Constructor to create a FeatureMetaTagProcessor from an existing config context
     */
    public FeatureMetaTagProcessor(ConfigContext configContext) {
        this.configContext = configContext;
    }

    /**
     * Constructor to create a FeatureMetaTagProcessor
     */
    @Deprecated
    public FeatureMetaTagProcessor(Context context, List<SdkInfo> sdks, Environment environment) {
        // Device values are read once here, at construction: e.g. Build.VERSION.SDK_INT 33 is
        // stored as "33" and the default locale in its toString form such as "en_US"; the OS type
        // is fixed to "android".
        final String osVersion = Build.VERSION.RELEASE;
        @SuppressWarnings("ConstantConditions")
        final String appVersion = ApplicationCore.makeVersionString(context);
        final String deviceType = DeviceUtils.isTablet(context) ? "tablet" : "smartphone";
        final String appBundleId = context.getPackageName();
        final String currentLocale = Locale.getDefault().toString();
        final String currentBuildVersion = Integer.toString(Build.VERSION.SDK_INT);

        this.configContext = new ConfigContext(context, osVersion, appVersion, sdks, deviceType, currentBuildVersion, appBundleId, currentLocale, environment, "android");
    }

    /**
     * Constructor to create a FeatureMetaTagProcessor
     */
    public FeatureMetaTagProcessor(Context context, SdkInfoManager sdkInfoManager, Environment environment) {
        // Captures the same values as the list-based constructor, but SDK versions come through
        // the SdkInfoManager.
        final String osVersion = Build.VERSION.RELEASE;
        @SuppressWarnings("ConstantConditions")
        final String appVersion = ApplicationCore.makeVersionString(context);
        final String deviceType = DeviceUtils.isTablet(context) ? "tablet" : "smartphone";
        final String appBundleId = context.getPackageName();
        final String currentLocale = Locale.getDefault().toString();
        final String currentBuildVersion = Integer.toString(Build.VERSION.SDK_INT);

        this.configContext = new ConfigContext(context, osVersion, appVersion, sdkInfoManager, deviceType, currentBuildVersion, appBundleId, currentLocale, environment, "android");
    }

    /**
     * Lists are rebuilt element by element and maps into new HashMaps, so results go into fresh
     * containers rather than the input ones; any other value is returned unchanged.
     */
    public final Object resolveMetaTags(Object configObject, String packageName) {
        if (configObject instanceof List) {
            int configArraySize = ((List) configObject).size();

            List<Object> configArray = new ArrayList<Object>();
            for (int configArrayIndex = 0; configArrayIndex < configArraySize; configArrayIndex++) {
                Object obj = ((List) configObject).get(configArrayIndex);

                Object config = resolveMetaTags(obj, packageName);
                configArray.add(config);
            }
            return configArray;
        } else if (configObject instanceof Map) {

            Map<String, Object> tempConfigMap = (Map<String, Object>) configObject;
            Map<String, Object> configMap = new HashMap<String, Object>(tempConfigMap.size());

            Set<Map.Entry<String, Object>> entrySet = ((Map<String, Object>) configObject).entrySet();

            for (Map.Entry<String, Object> entry : entrySet) {
                String key = entry.getKey();
                Object obj = entry.getValue();

                // Keys MetaTagFactory does not recognize pass through as ordinary entries; a
                // recognized key gets a tag built from the current config context, and tag.resolve
                // picks the value.
                MetaTagType metaTagType = MetaTagFactory.metaTagTypeForString(key);
                Object config = null;
                if (metaTagType != MetaTagType.MetaTagTypeTypeNone) {
                    MetaTag tag = MetaTagFactory.getTagForType(packageName, metaTagType, getConfigContext());
                    if (tag != null) {
                        config = tag.resolve(obj);
                    }
                } else {
                    config = obj;
                }

                // If the value resolved to null, swap it for an empty value of the same kind
                if (config == null) {
                    // config is also null when no tag could be built, e.g. __sdk_version for a
                    // package with no matching SDK entry; a map value then becomes an empty map.
                    if (obj instanceof Map) { // dictionary
                        config = new HashMap<String, Object>();
                    } else if (obj instanceof List) {
                        config = new ArrayList<Object>();
                    } else {
                        config = "";
                    }
                }

                // Resolve nested containers recursively
                if (config instanceof Map || config instanceof List) {
                    // Running after resolution means a tag's result can itself hold meta-tag keys,
                    // and those are resolved too.
                    config = resolveMetaTags(config, packageName);
                }

                // A reserved key ends the loop and replaces its whole enclosing map with the
                // resolved value, dropping entries already copied and any not yet reached; the
                // first reserved key in iteration order decides. E.g. {"color": {"__env": {...}}}
                // maps color to whatever EnvironmentMetaTag.resolve returns.
                if (metaTagType == MetaTagType.MetaTagTypeTypeNone) {
                    if (config instanceof Map) {
                        // Each key is visited once per map, so this puts a fresh map for the key,
                        // and the resolved entries are copied into it.
                        if (configMap.get(key) == null) {
                            configMap.put(key, new HashMap<String, Object>());
                        }

                        if (configMap.get(key) instanceof Map) {
                            Map<String, Object> existingMap = (Map<String, Object>) configMap.get(key);
                            existingMap.putAll(((Map<String, Object>) config));
                            configMap.put(key, existingMap);
                        }
                    } else {
                        configMap.put(key, config);
                    }
                } else {
                    // tail step of config map resolutions.
                    return config;
                }
            }
            return configMap;
        }
        return configObject;
    }

    @Override
    public ConfigContext getConfigContext() {
        return configContext;
    }

    @Override
    public Object processConfigObject(String packageName, Object configObject) {
        // Entry point for the ConfigProcessor contract; the package name is what __sdk_version
        // tags match against the SDK entries.
        return resolveMetaTags(configObject, packageName);
    }

    public void setBuildEnvironment(Environment environment) {
        this.configContext.setConfigEnvironment(environment);
    }
}
