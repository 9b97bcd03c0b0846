/*
 * Turns a server IQ result with a JSON body into typed response objects for SDK callers. The
 * provider fills item and body, and toQueryResult(callback) first checks the body for an error
 * description and then maps the item to a response class. Most items go through the generic
 * toQueryResult(Class), which deserializes the whole body, while message and vote lists take
 * dedicated paths that convert each list entry one by one. Every result gets the stanza ID as its
 * transaction ID. The same fields also serialize back to XML through getIQChildElementBuilder.
 */
package com.syvatix.sdk.im.packet;

import com.syvatix.sdk.im.LTIMErrorResponse;
import com.syvatix.sdk.im.message.IncomingMessageHandler;
import com.syvatix.sdk.im.message.LTCreateVoteResponse;
import com.syvatix.sdk.im.message.LTMessageResponse;
import com.syvatix.sdk.im.queries.LTIQResponse;
import com.syvatix.sdk.im.queries.LTQueryChannelMembersResponse;
import com.syvatix.sdk.im.queries.LTQueryChannelReadInfoResponse;
import com.syvatix.sdk.im.queries.LTQueryChannelsReadTimeResponse;
import com.syvatix.sdk.im.queries.LTQueryChannelsResponse;
import com.syvatix.sdk.im.queries.LTQueryMessageAttrResponse;
import com.syvatix.sdk.im.queries.LTQueryMessageReadCountResponse;
import com.syvatix.sdk.im.queries.LTQueryMessageReadUsersResponse;
import com.syvatix.sdk.im.queries.LTQueryMessageResponse;
import com.syvatix.sdk.im.queries.LTQueryPlusMenuListResponse;
import com.syvatix.sdk.im.queries.LTQueryUnreadChannelsResponse;
import com.syvatix.sdk.im.queries.LTQueryUserDataResponse;
import com.syvatix.sdk.im.queries.LTQueryUserDeviceNotifyResponse;
import com.syvatix.sdk.im.queries.LTQueryUserProfileResponse;
import com.syvatix.sdk.im.queries.LTQueryVoteOptionResponse;
import com.syvatix.sdk.im.queries.LTQueryVoteResponse;
import com.syvatix.sdk.im.special.IDPrefixConverterKt;
import com.syvatix.sdk.im.special.LTQueryChannelsByLastMsgTimeResponse;
import com.syvatix.sdk.im.special.LTQueryMessageFeelingResponse;
import com.syvatix.sdk.im.special.LTQueryMessageFeelingUsersResponse;
import com.syvatix.sdk.im.special.LTSendUserBehaviorResponse;
import com.syvatix.sdk.im.special.LTSetChannelUserPrivilegeResponse;
import com.syvatix.sdk.im.users.LTDownloadPlusMenuResponse;
import com.syvatix.sdk.im.users.LTUserDeviceMuteResponse;
import com.syvatix.sdk.im.users.LTUserDeviceNotifyPreviewResponse;
import com.syvatix.sdk.im.users.LTUserDeviceNotifySoundResponse;
import com.syvatix.sdk.im.users.LTUserPushTokenResponse;
import com.syvatix.sdk.im.video.LTCheckMeetPasswordResponse;
import com.syvatix.sdk.im.video.LTCreateMeetRoomResponse;
import com.syvatix.sdk.im.video.LTQueryMeetRoomInfoResponse;
import com.syvatix.sdk.im.video.LTSetMeetSignalResponse;
import com.syvatix.sdk.listener.LTCallbackResultListener;
import com.syvatix.sdk.listener.LTErrorInfo;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jxmpp.util.XmppStringUtils;

public class QueryPacketResponse extends IQ {
    /**
     * Query name from the item attribute, still containing colons; toQueryResult turns them into
     * underscores before matching.
     */
    private String item;
    /**
     * Raw payload as the provider collected it; read it through getBody so the brand prefix is
     * cleared first.
     */
    private String body;
    /**
     * Filled by the provider, but the to-result methods read getStanzaId directly rather than this
     * field.
     */
    private String transID;
    private String toUserID;

    public QueryPacketResponse(String element) {
        super(element);
    }

    /**
     * Decodes each raw message map in order through IncomingMessageHandler, using the given login
     * identifier. An empty input gives an empty list, and an exception from any entry propagates,
     * so no partial list is returned.
     */
    private List<LTMessageResponse> parseMessagesType(final String loginIdentifier, List<Map<String, Object>> messages) throws IOException {
        List<LTMessageResponse> result = new ArrayList<>();
        for (Map<String, Object> mapItem : messages) {
            LTMessageResponse tmp = IncomingMessageHandler.parseMessagesType(loginIdentifier, mapItem);
            result.add(tmp);
        }

        return result;
    }

    /**
     * Maps each vote entry onto LTCreateVoteResponse by value conversion from the already parsed
     * map rather than by reading JSON text again, keeping list order.
     */
    private List<LTCreateVoteResponse> parseVoteMessages(List<Map<String, Object>> messages) throws IOException {
        List<LTCreateVoteResponse> result = new ArrayList<>();
        for (Map<String, Object> mapItem : messages) {
            LTCreateVoteResponse votingRecord = DataObjectMapper.getInstance().convertValue(mapItem, LTCreateVoteResponse.class);
            result.add(votingRecord);
        }

        return result;
    }

    /**
     * XML output and all JSON parsing in this class see the body after clearBrandPrefix, never the
     * stored raw string.
     */
    public String getBody() {
        return IDPrefixConverterKt.clearBrandPrefix(this.body);
    }

    @Override
    public IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Writes item as an attribute, closes the start tag, then writes the body as escaped text
        // content; when getBody returns null the element has no content.
        xml.attribute("item", getItem());
        xml.rightAngleBracket();
        if (getBody() != null) {
            xml.escape(getBody());
        }

        return xml;
    }

    public String getItem() {
        return item;
    }

    public String getToUserID() {
        return toUserID;
    }

    public String getTransID() {
        return transID;
    }

    public void setBody(String mBody) {
        this.body = mBody;
    }

    public void setItem(String mItem) {
        this.item = mItem;
    }

    public void setToUserID(String mToUserID) {
        this.toUserID = mToUserID;
    }

    public void setTransID(String mTransID) {
        this.transID = mTransID;
    }

    /**
     * Builds the message-list result by hand: the body is read as a generic map, scalar fields are
     * copied only when their runtime type matches exactly, and each entry of messages is decoded
     * with the local part of the To address as the login identifier.
     */
    public LTQueryMessageResponse toQueryMessageResult() throws IOException {
        LTQueryMessageResponse result = new LTQueryMessageResponse();
        result.setTransID(getStanzaId());

        String loginIdentifier = XmppStringUtils.parseLocalpart(getTo().toString());
        Map<String, Object> map = DataObjectMapper.getInstance().readValue(getBody(), Map.class);
        // markTS is taken only when it is a Long, chID only as a String and count only as an
        // Integer; a value of any other type leaves that field unset.
        if (map.get("markTS") != null && map.get("markTS") instanceof Long) {
            result.setMarkTS((Long) map.get("markTS"));
        }
        if (map.get("chID") != null && map.get("chID") instanceof String) {
            result.setChID((String) map.get("chID"));
        }
        if (map.get("count") != null && map.get("count") instanceof Integer) {
            result.setCount((Integer) map.get("count"));
        }
        // The cast is unchecked: a non-list value fails with ClassCastException here, and a list
        // entry that is not a map fails during iteration.
        if (map.get("messages") != null) {
            List<Map<String, Object>> message = (List<Map<String, Object>>) map.get("messages");
            result.setMessages(parseMessagesType(loginIdentifier, message));
        }

        return result;
    }

    /**
     * Sends the parsed body to the callback: a non-empty errorDescript becomes onError with
     * RESPONSE_ERROR, anything else becomes onResult with a response whose type depends on item.
     * item must be set beforehand. A null callback is allowed; parsing still runs and null is
     * returned.
     */
    public <T extends LTIQResponse> LTCallbackResultListener<T> toQueryResult(LTCallbackResultListener<T> callback) throws IOException {
        // Normalizes the query name so it matches the case labels, e.g. juiker:iq:listChannels
        // becomes juiker_iq_listChannels.
        String type = item.replace(":", "_");
        // Every reply, successful or not, is first read in the error shape; only the description
        // decides the branch, and the return code is used only on the error path.
        LTIMErrorResponse errorObj = DataObjectMapper.getInstance().readValue(getBody(), LTIMErrorResponse.class);
        if (StringsKt.isNullOrEmpty(errorObj.getErrorDescript())) {
            // Unknown query types fall back to the plain response
            LTIQResponse resp = toQueryResult(LTIQResponse.class);

            // Each matching case reads the body again into its own class, replacing the default.
            // Some items share a class, such as the read and unread user lists, and the feeling
            // post and feeling count replies.
            switch (type) {
                case "juiker_iq_queryMessage":
                case "query_scheduled_messages":
                    resp = toQueryMessageResult();
                    break;
                case "query_vote_list":
                    resp = toQueryVoteResult();
                    break;
                case "query_vote_options":
                    resp = toQueryResult(LTQueryVoteOptionResponse.class);
                    break;
                case "juiker_iq_queryChannelReadInfo":
                    resp = toQueryResult(LTQueryChannelReadInfoResponse.class);
                    break;
                case "juiker_iq_listChannelsReadTime":
                    resp = toQueryResult(LTQueryChannelsReadTimeResponse.class);
                    break;
                case "get_user_unread_channels":
                    resp = toQueryResult(LTQueryUnreadChannelsResponse.class);
                    break;
                case "query_message_read_users":
                    resp = toQueryResult(LTQueryMessageReadUsersResponse.class);
                    break;
                case "juiker_iq_listChannels":
                case "juiker_iq_listCorpChannels":
                    resp = toQueryResult(LTQueryChannelsResponse.class);
                    break;
                case "juiker_iq_queryUserID":
                case "juiker_iq_queryPhoneNumberByUserID":
                    resp = toQueryResult(LTQueryUserDataResponse.class);
                    break;
                case "get_device_notify":
                    resp = toQueryResult(LTQueryUserDeviceNotifyResponse.class);
                    break;
                case "query_message_read_count":
                    resp = toQueryResult(LTQueryMessageReadCountResponse.class);
                    break;
                case "juiker_iq_listChannelMembers":
                    resp = toQueryResult(LTQueryChannelMembersResponse.class);
                    break;
                case "query_user_profile":
                    resp = toQueryResult(LTQueryUserProfileResponse.class);
                    break;
                case "query_conf_room":
                    resp = toQueryResult(LTQueryMeetRoomInfoResponse.class);
                    break;
                case "start_conf_room":
                    resp = toQueryResult(LTCreateMeetRoomResponse.class);
                    break;
                case "check_conf_room_password":
                    resp = toQueryResult(LTCheckMeetPasswordResponse.class);
                    break;
                case "set_conf_room_signal":
                    resp = toQueryResult(LTSetMeetSignalResponse.class);
                    break;
                case "set_device_push_token":
                    resp = toQueryResult(LTUserPushTokenResponse.class);
                    break;
                case "set_device_mute":
                    resp = toQueryResult(LTUserDeviceMuteResponse.class);
                    break;
                case "set_device_notify_sound":
                    resp = toQueryResult(LTUserDeviceNotifySoundResponse.class);
                    break;
                case "set_device_notify_preview":
                    resp = toQueryResult(LTUserDeviceNotifyPreviewResponse.class);
                    break;
                case "download_plus_menu":
                    resp = toQueryResult(LTDownloadPlusMenuResponse.class);
                    break;
                case "query_plus_menu_list":
                    resp = toQueryResult(LTQueryPlusMenuListResponse.class);
                    break;
                case "query_messages_attr":
                    resp = toQueryResult(LTQueryMessageAttrResponse.class);
                    break;
                case "list_channels_by_lastmsgtime": // 多條件式Channels查詢
                    resp = toQueryResult(LTQueryChannelsByLastMsgTimeResponse.class);
                    break;
                case "channel_user_active":    // 發送用戶行為
                    resp = toQueryResult(LTSendUserBehaviorResponse.class);
                    break;
                case "set_channel_user_priv":   // 設定群組成員的權限
                    resp = toQueryResult(LTSetChannelUserPrivilegeResponse.class);
                    break;
                case "query_message_unread_users":    // 查詢訊息未讀用戶清單
                    resp = toQueryResult(LTQueryMessageReadUsersResponse.class);
                    break;
                case "post_message_feeling":          // 發送已讀表情貼圖
                    resp = toQueryResult(LTQueryMessageFeelingResponse.class);
                    break;
                case "query_message_feeling_users":   // 查詢已讀貼圖-用戶清單
                    resp = toQueryResult(LTQueryMessageFeelingUsersResponse.class);
                    break;
                case "query_message_feeling_counts":  // 查詢已讀貼圖-數量
                    resp = toQueryResult(LTQueryMessageFeelingResponse.class);
                    break;
            }

            // The raw cast lets a response of any LTIQResponse subtype reach a listener declared
            // for T without a compile-time check, so the listener has to expect the subtype that
            // goes with the item.
            if (callback != null) {
                ((LTCallbackResultListener) callback).onResult(resp);
            }
        } else {
            // The server's return code and description are passed through unchanged; the SDK-side
            // code is always RESPONSE_ERROR.
            LTErrorInfo errorInfo = new LTErrorInfo(LTErrorInfo.ErrorCode.RESPONSE_ERROR, errorObj.getReturnCode(), errorObj.getErrorDescript());

            if (callback != null) {
                callback.onError(errorInfo);
            }
        }
        // Returns the listener it was given, including null.
        return callback;
    }

    /**
     * Mirrors toQueryMessageResult for vote lists, with the same map reading and type-checked
     * scalar fields, but the entries come from votes and go through parseVoteMessages.
     */
    public LTQueryVoteResponse toQueryVoteResult() throws IOException {
        LTQueryVoteResponse result = new LTQueryVoteResponse();
        result.setTransID(getStanzaId());
        String loginIdentifier = XmppStringUtils.parseLocalpart(getTo().toString());
        Map<String, Object> map = DataObjectMapper.getInstance().readValue(getBody(), Map.class);
        if (map.get("markTS") != null && map.get("markTS") instanceof Long) {
            result.setMarkTS((Long) map.get("markTS"));
        }
        if (map.get("chID") != null && map.get("chID") instanceof String) {
            result.setChID((String) map.get("chID"));
        }
        if (map.get("count") != null && map.get("count") instanceof Integer) {
            result.setCount((Integer) map.get("count"));
        }
        if (map.get("votes") != null) {
            List<Map<String, Object>> message = (List<Map<String, Object>>) map.get("votes");
            result.setVotes(parseVoteMessages(message));
        }

        return result;
    }

    /**
     * Deserializes the entire cleared body into the requested class and stamps the stanza ID as
     * the transaction ID; the bound on LTIQResponse is what makes setTransID available.
     */
    public <T extends LTIQResponse> T toQueryResult(Class<T> klass) throws IOException {
        T result = DataObjectMapper.getInstance().readValue(getBody(), klass);
        result.setTransID(getStanzaId());
        return result;
    }
}
