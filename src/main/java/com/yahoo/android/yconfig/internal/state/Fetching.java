package com.yahoo.android.yconfig.internal.state;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.analytics.Analytics;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;

import labrom.stateside.noandr.CommandExecution;
import labrom.stateside.noandr.ControlState;

/**
 * Implementation of the Fetching state. The Fetching state is where the actual fetch (via the
 * {@link com.yahoo.android.yconfig.internal.transport.Transport#run() run()} method on the
 * provided fetcher) is executed. If the fetch succeeds, a transition into
 * {@link HandlingFetchResult} is requested; otherwise the error is reported and a transition into
 * {@link WaitingNextRetry} is requested.
 */
public class Fetching implements ControlState {

    @Override
    public Object onCommand(Object command, CommandExecution commandExec) {
        // A command that is not a FetchCommand is ignored, and no transition is requested.
        if (command instanceof FetchCommand) {
            final FetchCommand cmd = FetchCommand.class.cast(command);

            // Fetch data:
            cmd.fetcher.run();

            // The error is read after run, so run must finish the fetch on this thread.
            final ConfigManagerError error = cmd.fetcher.getError();

            if (error == null) {
                commandExec.requestTransitionTo(HandlingFetchResult.class, cmd);
            } else {
                Log.w("YCONFIG", "fetch error:" + error.toString());

                if (ConfigManagerImpl.getAnalytics() != null) {
                    final HashMap<String, Object> extra = new HashMap<String, Object>();
                    extra.put(Analytics.PARAM_DETAIL, error.toString());

                    // The duration runs from cmd.startTime, so it covers every earlier retry of
                    // this command.
                    final long duration = System.currentTimeMillis() - cmd.startTime;
                    ConfigManagerImpl.getAnalytics().logDataReceivedEvent(error.getCode(), duration, extra);
                }
                // The listener hears about each failed attempt, and then a retry is scheduled
                // anyway.
                if (IOUtils.isNotifyFetchListeners(cmd) && cmd.listener != null) {
                    cmd.listener.onError(error);
                }
                commandExec.requestTransitionTo(WaitingNextRetry.class, cmd);
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return "FETCHING";
    }
}
