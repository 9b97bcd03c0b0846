package com.flurry.android.impl.ads;

import com.flurry.android.impl.ads.enums.CommandType;

import java.util.List;
import java.util.Map;

/**
 * A command with supported action type being CommandType.SWITCH. Switch commands are special as they have multiple
 * list of actions to perform depending on conditions in the context of the ad.
 */
public class SwitchCommand extends AdCommand {
    /**
     * Lists of actions to perform, keyed by result.
     */
    public final Map<String, List<AdAction>> resultActions;

    /**
     * Creates a switch command based on its action and its results.
     *
     * @param adAction      the action of this command
     * @param resultActions lists of actions keyed by result
     */
    public SwitchCommand(AdAction adAction, Map<String, List<AdAction>> resultActions) {
        super(adAction);
        // The map is stored as given, not copied, so later changes by the caller show through; it
        // may be null.
        this.resultActions = resultActions;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.SWITCH;
    }

    public Map<String, List<AdAction>> getResultActions() {
        return resultActions;
    }

    @Override
    public String toString() {
        StringBuilder resultActionsStringBuilder = new StringBuilder();
        // A null map yields an empty resultActions segment instead of failing.
        if (resultActions != null) {
            for (Map.Entry<String, List<AdAction>> resultAction : resultActions
                    .entrySet()) {
                // Each entry adds a leading comma, so the segment starts with "," when the map is
                // non-empty.
                resultActionsStringBuilder.append(",key=");
                resultActionsStringBuilder.append(resultAction.getKey());
                resultActionsStringBuilder.append(",value=");
                resultActionsStringBuilder.append(resultAction.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("commandType=");
        // Uses the constant rather than getCommandType(), so a subclass override does not change
        // this text.
        sb.append(CommandType.SWITCH.toString());
        sb.append(", resultActions=");
        sb.append(resultActionsStringBuilder.toString());
        sb.append(", action=");
        sb.append(adAction);
        return sb.toString();
    }
}
