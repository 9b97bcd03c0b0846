/*
 * Unpacks a scheduled-message response whose msgContent holds JSON with chIDs and messages.
 * formatData parses that JSON, keeps chIDs as given, and turns each messages entry into an
 * LTMessage through LTSendMessageResponse and MessageParser, stamping each with this response's
 * sendTime.
 */
package com.syvatix.sdk.im.message;

import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.utils.DataObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class LTScheduledMessageResponse extends LTMessageResponse {
    List<String> chIDs;
    List<LTMessage> messages;

    private <T extends LTMessage> List<T> formatLTMessage(List<Map<String, Object>> messages) {
        List<T> rtnMessages = new ArrayList<>();
        // Entries for which MessageParser returns null are dropped, so the result can be shorter
        // than the input list.
        for (Map<String, Object> map : messages) {

            LTSendMessageResponse sendMessageResponse = DataObjectMapper.getInstance().convertValue(map, LTSendMessageResponse.class);
            sendMessageResponse.setSendTime(this.getSendTime());
            LTMessage msgRes = MessageParser.getInstance().parserLTMessage(sendMessageResponse);
            if (msgRes != null) {
                rtnMessages.add((T) msgRes);
            }
        }
        return rtnMessages;
    }

    private <T extends LTIMResponse> T formatMessage() {
        String content = getMsgContent();
        try {
            Map<String, Object> data = DataObjectMapper.getInstance().readValue(content, Map.class);
            this.chIDs = (List<String>) data.get("chIDs");
            this.messages = this.formatLTMessage((List<Map<String, Object>>) data.get("messages"));
            // Cleared only after parsing succeeds; on an IOException the stack trace is printed
            // and msgContent, chIDs and messages keep their earlier values.
            this.setMsgContent("");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (T) this;
    }

    @Override
    public <T extends LTIMResponse> T formatData() {
        return formatMessage();
    }
}
