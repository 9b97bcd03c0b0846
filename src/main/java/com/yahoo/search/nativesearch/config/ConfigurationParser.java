/*
 * Turns raw config bytes into a Configurations.ConfigurationObject that carries the parsed
 * response and the layout and style maps from its config section.
 */
package com.yahoo.search.nativesearch.config;

import android.util.Log;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.search.nativesearch.data.wrapper.SblResponseWrapper;

import java.util.Map;

public final class ConfigurationParser implements IParser {
    @Override
    public final Object parse(byte[] bArr) {
        // The single-argument form always yields null.
        return null;
    }

    @Override
    public final Object parse(byte[] bArr, Map map) {
        Configurations.ConfigurationObject configurationObject;
        if (bArr != null) {
            try {
                // The bytes are decoded with the platform default charset, and LoganSquare maps
                // the text onto SblResponseWrapper.
                SblResponseWrapper sblResponseWrapper = LoganSquare.parse(new String(bArr), SblResponseWrapper.class);
                SblResponseWrapper.ConfigData configData = sblResponseWrapper.mSblResponse.mConfig;
                if (configData != null) {
                    configurationObject = new Configurations.ConfigurationObject(sblResponseWrapper, null, configData.mLayout, configData.mStyle);
                    return configurationObject;
                }
            } catch (Exception e) {
                Log.e("Configurations", "parse: ", e);
            }
        }
        configurationObject = null;
        return configurationObject;
    }
}
