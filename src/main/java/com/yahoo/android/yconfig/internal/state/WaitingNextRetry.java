/*
 * Schedules a delayed re-fetch with a stepped backoff. Each call moves the command's Retry to the
 * next Backoff step, gives up to Done at ABANDON, and otherwise sets a timer that moves back to
 * Fetching. It also tags the fetcher's reason code with the attempt number.
 */
package com.yahoo.android.yconfig.internal.state;

import com.yahoo.android.yconfig.internal.ConfigMeta;
import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.Retry;

import java.util.TimerTask;

import labrom.stateside.noandr.CommandExecution;
import labrom.stateside.noandr.ControlState;

public class WaitingNextRetry implements ControlState {

    /**
     * The attempt counter lives on the state object and carries over between calls. It is reset to
     * 1 only when a command arrives with no retry.
     */
    public int retryAttempt = 1;

    @Override
    public Object onCommand(Object command, final CommandExecution execution) {
        if (!(command instanceof FetchCommand)) {
            return null;
        }

        final FetchCommand cmd = FetchCommand.class.cast(command);
        final Retry retry = cmd.retry;
        if (null == retry) {
                // A command with no retry, as Starting leaves it, begins at the first Backoff
                // constant.
                cmd.retry = new Retry(Retry.Backoff.values()[0]);
                retryAttempt = 1;
        } else {
            cmd.retry = new Retry(retry.getBackoff().next());
        }

        // ABANDON is the terminal step, and no further retry is scheduled after it.
        if (cmd.retry.getBackoff() == Retry.Backoff.ABANDON) {
            execution.requestTransitionTo(Done.class, cmd);
            return null;
        }

        final ConfigMeta configMeta =
                execution.getSystem().getCollaborator(ConfigMeta.class);
        // The delay is converted from seconds to milliseconds; for example, 30 s becomes 30,000 ms
        // before the TimerTask requests Fetching.
        configMeta.recordRetry(
                new TimerTask() {
                    @Override
                    public void run() {
                        execution.requestTransitionTo(Fetching.class, cmd);
                    }
                },
                cmd.retry.getSecondsToRetry() * 1000L /* seconds to milliseconds */
        );

        // Set retry attempt flag
        String reason = cmd.fetcher.getReasonCode();
        // The first tag appends "_retry_1", so "" becomes "_retry_1". Later calls replace the last
        // character instead, so "_retry_1" becomes "_retry_2".
        if (!reason.contains("retry")) {
            cmd.fetcher.setReasonCode(reason.concat("_retry_").concat("" + retryAttempt++));
        } else {
            // Replace the last character (previous attempt number) with the new attempt number
            cmd.fetcher.setReasonCode(reason.substring(0, reason.length() - 1) +
                    (retryAttempt++));
        }
        return null;
    }

    @Override
    public String toString() {
        return "WAITING_NEXT_RETRY";
    }
}
