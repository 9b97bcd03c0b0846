/*
 * Final state of a fetch: for a FetchCommand it reports the fetcher's GUID to the mail fetch
 * listener, then signals completion to the fetch listener; other commands are ignored and null is
 * returned.
 */
package com.yahoo.android.yconfig.internal.state;

import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.transport.Transport;

import labrom.stateside.noandr.CommandExecution;
import labrom.stateside.noandr.ControlState;

/**
 * The Done state. Reports the fetched variants to the mail fetch listener and notifies the fetch
 * listener that the fetch has finished.
 */
public class Done implements ControlState {

    @Override
    public Object onCommand(Object command, CommandExecution commandExec) {
        if (command instanceof FetchCommand) {
            final FetchCommand cmd = FetchCommand.class.cast(command);

            if (cmd == null) {
                return null;
            }
            if (cmd.mailFetchListener != null) {
                final Transport transport =  cmd.fetcher;
                // With no fetcher the mail listener is still called, with an empty GUID.
                final String GUID = (transport != null) ? transport.getGUID() : "";

                cmd.mailFetchListener.onVariants(GUID);
            }

            // onFinished fires only when IOUtils.isNotifyFetchListeners allows it for this command
            // and a listener is set, and it comes after any onVariants call.
            if (IOUtils.isNotifyFetchListeners(cmd) && cmd.listener != null) {
                cmd.listener.onFinished();
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return "DONE";
    }
}
