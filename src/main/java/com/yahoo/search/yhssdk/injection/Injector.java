/*
 * Keeps one process-wide YhsModule in a static holder. init must run first with a non-null module,
 * and provider then hands that module out.
 */
package com.yahoo.search.yhssdk.injection;

public class Injector {

    private static Injector instance;
    public final YhsModule module;

    private Injector(final YhsModule module) {
        this.module = module;
    }

    public static void init(YhsModule module) {
        if (module == null) {
            throw new IllegalArgumentException("YhsModule should not be null");
        }

        // Each call builds a new holder, so the module passed last wins.
        instance = new Injector(module);
    }

    public static YhsModule provider() {
        // Fails fast instead of returning null when init has not run yet.
        if (instance == null) {
            throw new IllegalStateException("Injector is not initialized before using");
        }

        return instance.module;
    }

}
