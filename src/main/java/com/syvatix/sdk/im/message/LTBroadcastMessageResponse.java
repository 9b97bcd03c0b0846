package com.syvatix.sdk.im.message;

import com.syvatix.sdk.im.LTIMResponse;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Broadcast reply; each inner list holds the results for one broadcast message, one per channel.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class LTBroadcastMessageResponse extends LTIMResponse {

    /**
     * Field name keeps the underscore so it matches the payload key.
     */
    List<List<BroadcastMessageData>> broadcast_messages;

    int returnCode;

    @Override
    public <T extends LTIMResponse> T formatData() {
        return (T) this;
    }

    @Override
    public <T> void setObject(T data) {
    }

    @Override
    public <T> void setObject(String rawData, T baseResponse) {
    }
}
