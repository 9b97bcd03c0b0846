package com.syvatix.sdk.im.message;

import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.im.channels.LTChannelType;
import com.syvatix.sdk.utils.DataObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scheduled vote response.
 */
public class LTScheduledVoteResponse extends LTCreateVoteResponse {

    /**
     * A id of votechannel.
     */
    String voteChID;

    /**
     * A type of votechannel.
     */
    LTChannelType voteChType;

    /**
     * A id of votemessage.
     */
    String voteMsgID;

    /**
     * A type of votemessage.
     */
    LTMessageType voteMsgType;

    /**
     * The child messages of the scheduled vote.
     * <p>
     * The first one carries the vote details under the keys:
     * showVoter, showVotingResult, timeToCloseVote, timeToStartVote,
     * msgValidTimestamp, updateVotingResult, votingTimes, options,
     * chID, chType, msgID and msgType.
     */
    List<Map<String, Object>> childMessages;

    /**
     * Instantiates a new Scheduled vote response.
     *
     * @param childMessages A list of childMessages.
     * @param voteChID      The id of votechannel.
     * @param voteChType    The type of votechannel.
     * @param voteMsgID     The id of votemessage.
     * @param voteMsgType   The type of votemessage.
     */
    public LTScheduledVoteResponse(List<Map<String, Object>> childMessages, String voteChID, LTChannelType voteChType,
            String voteMsgID, LTMessageType voteMsgType) {
        this.childMessages = childMessages;
        this.voteChID = voteChID;
        this.voteChType = voteChType;
        this.voteMsgID = voteMsgID;
        this.voteMsgType = voteMsgType;
    }

    public LTScheduledVoteResponse() {
    }

    /**
     * Parses the first child message into the vote details.
     */
    private void formatChildMessage() {
        // Only the first child message is read; an empty or null list throws here, so formatData
        // must not be called before childMessages holds at least one entry.
        Map<String, Object> message = this.childMessages.get(0);
        // Each key is copied only when present, so absent keys leave the value from the parent or
        // the constructor in place. The casts assume the parser gave Boolean, Long and Integer; a
        // different boxed type throws ClassCastException.
        if (message.containsKey("showVoter")) {
            this.setShowVoter((Boolean) message.get("showVoter"));
        }
        if (message.containsKey("showVotingResult")) {
            this.setShowVotingResult((Boolean) message.get("showVotingResult"));
        }
        if (message.containsKey("timeToCloseVote")) {
            this.setTimeToCloseVote((Long) message.get("timeToCloseVote"));
        }
        if (message.containsKey("timeToStartVote")) {
            this.setTimeToStartVote((Long) message.get("timeToStartVote"));
        }
        if (message.containsKey("msgValidTimestamp")) {
            this.setMsgValidTimestamp((Long) message.get("msgValidTimestamp"));
        }
        if (message.containsKey("updateVotingResult")) {
            this.setUpdateVotingResult((Boolean) message.get("updateVotingResult"));
        }
        if (message.containsKey("votingTimes")) {
            this.setVotingTimes((Integer) message.get("votingTimes"));
        }
        if (message.containsKey("options")) {
            // Options arrive as raw maps and are converted one by one into LTVoteOption through
            // the shared mapper; a null value under "options" throws in the loop.
            ArrayList<HashMap> rawOptions = (ArrayList<HashMap>) message.get("options");
            ArrayList<LTVoteOption> finalOptions = new ArrayList<>();
            for (HashMap option : rawOptions) {
                finalOptions.add(DataObjectMapper.getInstance().convertValue(option, LTVoteOption.class));
            }
            this.setOptions(finalOptions);
        }
        // The "chID", "chType", "msgID" and "msgType" keys overwrite the vote channel and message
        // fields set by the constructor.
        if (message.containsKey("chID")) {
            this.setVoteChID((String) message.get("chID"));
        }
        if (message.containsKey("chType")) {
            this.setVoteChType(LTChannelType.create((String) message.get("chType")));
        }
        if (message.containsKey("msgID")) {
            this.setVoteMsgID((String) message.get("msgID"));
        }
        if (message.containsKey("msgType")) {
            // msgType is stored as a number while chType is stored as a string, so the two use
            // different create overloads.
            LTMessageType type = LTMessageType.create((Integer) message.get("msgType"));
            this.setVoteMsgType(type);
        }
    }

    @Override
    public <T extends LTIMResponse> T formatData() {
        // Parsing happens on every call and mutates this instance, which is then returned as the
        // requested response type.
        this.formatChildMessage();
        return (T) this;
    }

    public String getVoteChID() {
        return voteChID;
    }

    public LTChannelType getVoteChType() {
        return voteChType;
    }

    public String getVoteMsgID() {
        return voteMsgID;
    }

    public LTMessageType getVoteMsgType() {
        return voteMsgType;
    }

    public void setChildMessages(List<Map<String, Object>> childMessages) {
        this.childMessages = childMessages;
    }

    public void setVoteChID(String voteChID) {
        this.voteChID = voteChID;
    }

    public void setVoteChType(LTChannelType voteChType) {
        this.voteChType = voteChType;
    }

    public void setVoteMsgID(String voteMsgID) {
        this.voteMsgID = voteMsgID;
    }

    public void setVoteMsgType(LTMessageType voteMsgType) {
        this.voteMsgType = voteMsgType;
    }

    @Override
    public String toString() {
        return "LTScheduledVoteResponse(childMessages=" + this.childMessages + ", voteChID=" + this.getVoteChID()
                + ", voteChType=" + this.getVoteChType() + ", voteMsgID=" + this.getVoteMsgID() + ", voteMsgType="
                + this.getVoteMsgType() + ")";
    }
}
