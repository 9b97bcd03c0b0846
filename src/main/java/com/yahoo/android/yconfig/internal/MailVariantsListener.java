/*
 * Moves work onto the manager's executor when mail variants arrive. There it drops the given guid
 * from the static guid map and then processes pending mail requests; a null guid skips only the
 * removal.
 */
package com.yahoo.android.yconfig.internal;

/**
 * listens to mail variants and processes the
 * pending mail requests.
 */
public final class MailVariantsListener implements MailFetchListener {
    public final ConfigManagerImpl manager;

    public MailVariantsListener(ConfigManagerImpl configManagerImpl) {
        this.manager = configManagerImpl;
    }

    @Override
    public final void onVariants(final String guid) {
        manager.executor.execute(new Runnable() {
            public final void run() {
                if (guid != null) {
                    ConfigManagerImpl.guidMap.remove(guid);
                }
                manager.processPendingMailRequests();
            }
        });
    }
}
