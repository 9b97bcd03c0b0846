/*
 * Holds one mutable Variant, reachable both as a public field and through its getter and setter.
 */
package com.yahoo.android.yconfig.internal;

/**
 * 保存默认配置的 {@link Variant}。
 */
public class DefaultConfig {

    public Variant variant;

    public Variant getVariant() {
        return variant;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }
}
