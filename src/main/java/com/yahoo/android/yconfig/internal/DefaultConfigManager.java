/*
 * Reads default_config.json synchronously on the constructing thread through a Transport and keeps
 * the resulting text in payload, which getDefaultPayload returns.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;

import com.yahoo.android.yconfig.internal.transport.Transport;
import com.yahoo.android.yconfig.internal.transport.TransportFactory;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * 读取默认配置文件，并将其内容存储在 {@link DefaultConfigManager} 中。
 */

public class DefaultConfigManager {

    public String payload; // 默认配置文件的内容

    /**
     * 默认配置管理器的构造方法
     *
     * @param context (application) 上下文
     */
    public DefaultConfigManager(Context context) {

        // 在当前线程同步读取默认配置文件
        Transport transport = new TransportFactory(context).createTransport("default_config.json", null);
        transport.run();
        // A transport error leaves payload null without any log or error count.
        if (transport.getError() != null) {
            // fetching default config from the asset file failed
        } else {
            try {
                payload = transport.getPayload();
            } catch (Exception e) {
                // If getPayload throws, the shared ConfigManagerImpl error counter is increased, a
                // warning is logged and payload stays null.
                ConfigManagerImpl.increaseErrorCounter();
                Log.w("YCONFIG", "Invalid json format in default config file.", e);
            }
        }

    }

    public String getDefaultPayload() {
        return this.payload;
    }

}
