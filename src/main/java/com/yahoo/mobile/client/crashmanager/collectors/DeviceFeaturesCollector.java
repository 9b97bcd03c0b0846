/*
 * Lists the device's system-available features as one alphabetically sorted string, one entry per
 * line. Unnamed entries are named by their OpenGL ES version. A RuntimeException is logged, and
 * whatever text was built so far is returned, which may be empty.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import android.content.Context;
import android.content.pm.FeatureInfo;

import com.yahoo.mobile.client.crashmanager.utils.Log;

import java.util.Arrays;

public final class DeviceFeaturesCollector {
    public static String getFeatures(final Context context) {
        StringBuilder features = new StringBuilder();
        try {
            FeatureInfo[] systemFeatures = context.getPackageManager()
                .getSystemAvailableFeatures();
            String[] featureNames = new String[systemFeatures.length];
            int idx = 0;
            for (FeatureInfo f : systemFeatures) {
                if (f.name != null) {
                    featureNames[idx] = f.name;
                } else {
                    // An entry with a null name describes the OpenGL ES support, so it is labelled
                    // by version instead.
                    featureNames[idx] = "glEsVersion=" + f.getGlEsVersion();
                }
                idx++;
            }
            // Every slot is filled above, so no null reaches the sort.
            Arrays.sort(featureNames);

            for (int i = 0; i < featureNames.length; i++) {
                features.append(featureNames[i]);
                features.append("\n");
            }
        } catch (RuntimeException e) {
            Log.exception(e, "in DeviceFeaturesCollector.getFeatures");
        }
        return features.toString();
    }
}
