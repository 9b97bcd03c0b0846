/*
 * Turns send-message responses into messages of the caller's type, through a shared instance
 * created when LazyHolder first loads. The list form applies the single form to each response in
 * order and skips null results. The single form has ExtInfoParser.formatExtInfoData process the
 * response, then returns its message with an unchecked cast.
 */
package com.syvatix.sdk.im.message;

import java.util.ArrayList;
import java.util.List;

class MessageParser {

    public MessageParser() {
    }

    public static MessageParser getInstance() {
        return LazyHolder.instance;
    }

    public static class LazyHolder {
        private static final MessageParser instance = new MessageParser();

        private LazyHolder() {
        }
    }

    public <T extends LTMessage> List<T> parserLTMessage(List<LTSendMessageResponse> msgResp) {
        List<T> msgs = new ArrayList<>();

        for (LTSendMessageResponse resp : msgResp) {
            T msg = this.parserLTMessage(resp);
            if (msg != null) {
                msgs.add(msg);
            }
        }
        return msgs;
    }

    @SuppressWarnings("unchecked")
    public <T extends LTMessage> T parserLTMessage(LTSendMessageResponse msgResp) {
        ExtInfoParser.getInstance().formatExtInfoData(msgResp);
        return (T) msgResp.getMessage();
    }

}
