/*
 * Starts a first-launch setup fetch for the given environment, but only when the manager's state
 * machine reports state DONE or START.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.Environment;

import labrom.stateside.noandr.Machine;

public final class SetupFirstLaunchRunner implements Runnable {
    public final ConfigManagerImpl manager;
    public final Environment environment;

    public SetupFirstLaunchRunner(ConfigManagerImpl manager, Environment environment) {
        this.manager = manager;
        this.environment = environment;
    }

    public final void run() {
        String stateString;
        ConfigManagerImpl configManager;
        configManager = manager;
        Machine machine = configManager.machine;
        // With no machine the state string stays empty, so no fetch starts. String.valueOf turns a
        // null state into the text "null", which matches neither state.
        stateString = "";
        if (machine != null) {
            stateString = String.valueOf(machine.getCurrentState());
        }

        if ("DONE".equals(stateString) || "START".equals(stateString)) {
            configManager.fetchConfig(NetworkRequestType.SETUP_FIRST_LAUNCH, "", null, null, environment);
        }
    }
}
