/*
 * Turns incoming XMPP message stanzas into typed response objects and hands each one to a listener
 * callback or to the SDK push parser. handleStanza parses the JSON body and drops any message with
 * a non-zero returnCode. It then takes the channel id from the recipient address, picks a response
 * class with getMessageClassbyMsgType, formats ext info, and selects a
 * HandleIncommingXmppMessageStanza constant. For send_message stanzas that constant is chosen by
 * numeric msgType; for all others it is chosen by the stanza type's name. parseMessagesType uses
 * the same class selection on an already-decoded payload and returns the result instead of
 * dispatching it, except for call logs.
 */
package com.syvatix.sdk.im.message;

import com.syvatix.sdk.LTSDK;
import com.syvatix.sdk.im.LTIMManagerListener;
import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.im.channels.LTChannelPreferenceResponse;
import com.syvatix.sdk.im.channels.LTChannelProfileResponse;
import com.syvatix.sdk.im.channels.LTChannelUserProfileResponse;
import com.syvatix.sdk.im.channels.LTCreateChannelResponse;
import com.syvatix.sdk.im.channels.LTCreateNewsChannelResponse;
import com.syvatix.sdk.im.channels.LTDismissChannelResponse;
import com.syvatix.sdk.im.channels.LTInviteMemberResponse;
import com.syvatix.sdk.im.channels.LTJoinChannelResponse;
import com.syvatix.sdk.im.channels.LTKickMemberResponse;
import com.syvatix.sdk.im.channels.LTLeaveChannelResponse;
import com.syvatix.sdk.im.channels.LTMemberRoleResponse;
import com.syvatix.sdk.im.channels.LTSetChannelMemberProfileResponse;
import com.syvatix.sdk.im.special.IDPrefixConverterKt;
import com.syvatix.sdk.im.special.LTPushChannelActiveUserResponse;
import com.syvatix.sdk.im.users.LTModifyUserProfileResponse;
import com.syvatix.sdk.im.users.LTSetUserProfileResponse;
import com.syvatix.sdk.setting.LTSetting;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.LTLog;
import com.syvatix.sdk.utils.StringFormatUtil;

import java.io.IOException;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;

public class IncomingMessageHandler {
    /**
     * Log tag used by handleStanza and by the enum's fallback method; it is public and non-final,
     * so other code can reassign it.
     */
    public static String TAG = "PacketReceiver";

    /**
     * Chooses the class that the message body is deserialized into. A set_messages_attr stanza
     * always yields LTSetMessageAttrResponse, whatever its msgType; otherwise the switch on
     * msgType decides, and unlisted kinds fall to LTMessageResponse. The unchecked cast lets
     * callers bind any T, but the object built is always one of the classes below. Example: a
     * send_message stanza whose msgType is TYPE_VOTE_CAST yields LTCastVoteResponse.
     */
    @SuppressWarnings("unchecked")
    static private <T extends LTIMResponse> Class<T> getMessageClassbyMsgType(Message.Type type, LTMessageType msgType) {
        //set_messages_attr
        if(type == Message.Type.set_messages_attr) {
            // This check runs before the switch, so msgType is never read for attribute stanzas.
            return (Class<T>) LTSetMessageAttrResponse.class;
        }
        //send_message
        switch (msgType) {
            case TYPE_CAPABILITY:
                return (Class<T>) LTCapabilityResponse.class;

            // All content-bearing kinds, including the monitoring and meet-incoming kinds, share
            // one class, and send_message delivers that class through onIncomingSendMessage.
            case TYPE_TEXT:
            case TYPE_STICKER:
            case TYPE_IMAGE:
            case TYPE_VIDEO:
            case TYPE_VOICE:
            case TYPE_CONTACT:
            case TYPE_LOCATION:
            case TYPE_DOCUMENT:
            case TYPE_COMPANY_TEXT:
            case TYPE_ELASTIC:
            case TYPE_POSTBACK:
            case TYPE_POSTBACK_TEXT:
            case TYPE_MONITORING_SCREENSHOT:
            case TYPE_MONITORING_COPY_TEXT:
            case TYPE_MONITORING_FORWARD:
            case TYPE_MONITORING_SAVE:
            case TYPE_CUSTOM_CONTENT_MESSAGE:
            case TYPE_CUSTOM_CONTENT_MESSAGE_NO_NOTIFY:
            case TYPE_CUSTOM_CONTENT_MESSAGE_WITH_NOTIFY:
            case TYPE_MEET_INCOMING:
                return (Class<T>) LTSendMessageResponse.class;

            // Scheduled votes get their own class, and send_message tests for it before any other
            // class.
            case TYPE_SCHEDULE_VOTE:
                return (Class<T>) LTScheduledVoteResponse.class;

            // create_vote forwards only LTCreateVoteResponse, so a message routed there gets its
            // callback only when its kind maps to this class.
            case TYPE_VOTE_TEXT:
            case TYPE_VOTE_STICKER:
            case TYPE_VOTE_IMAGE:
            case TYPE_VOTE_VIDEO:
            case TYPE_VOTE_VOICE:
            case TYPE_VOTE_CONTACT:
            case TYPE_VOTE_LOCATION:
            case TYPE_VOTE_DOCUMENT:
                return (Class<T>) LTCreateVoteResponse.class;

            case TYPE_VOTE_CAST:
                return (Class<T>) LTCastVoteResponse.class;

            case TYPE_SCHEDULE_MSG:
                return (Class<T>) LTScheduledMessageResponse.class;

            case TYPE_CREATE_CHANNEL:
                return (Class<T>) LTCreateChannelResponse.class;

            case TYPE_DISMISS_CHANNEL:
                return (Class<T>) LTDismissChannelResponse.class;

            case TYPE_LEAVE_CHANNEL:
                return (Class<T>) LTLeaveChannelResponse.class;

            case TYPE_INVITE_MEMBER:
                return (Class<T>) LTInviteMemberResponse.class;

            case TYPE_ANSWER_INVITATION:
                return (Class<T>) LTJoinChannelResponse.class;

            case TYPE_KICK_MEMBERS:
                return (Class<T>) LTKickMemberResponse.class;

            case TYPE_MARK_READ:
                return (Class<T>) LTMarkReadResponse.class;

            case TYPE_DELETE_MESSAGE:
                return (Class<T>) LTDeleteMessagesResponse.class;

            case TYPE_DELETE_CHANNEL_MESSAGE:
                return (Class<T>) LTDeleteChannelMessageResponse.class;

            case TYPE_RECALL_MESSAGE:
                return (Class<T>) LTRecallMessagesResponse.class;

            // Public and corp variants share one class. The callback that fires is decided by
            // which enum constant receives the response, not by the class.
            case TYPE_CREATE_PUBLIC_NEWS_CHANNEL:
            case TYPE_CREATE_CORP_NEWS_CHANNEL:
                return (Class<T>) LTCreateNewsChannelResponse.class;

            case TYPE_CREATE_PUBLIC_NEWS_MESSAGE:
            case TYPE_CREATE_CORP_NEWS_MESSAGE:
                return (Class<T>) LTNewsMessageResponse.class;

            case TYPE_MARK_READ_NEWS:
                return (Class<T>) LTMarkReadNewsResponse.class;

            case TYPE_SET_CHANNEL_PREF:
                return (Class<T>) LTChannelPreferenceResponse.class;

            case TYPE_MODIFY_USER_PROFILES:
                return (Class<T>) LTModifyUserProfileResponse.class;

            case TYPE_SET_USER_PROFILE:
                return (Class<T>) LTSetUserProfileResponse.class;

            case TYPE_MODIFY_MEMBER_ROLE_ID:
                return (Class<T>) LTMemberRoleResponse.class;

            // These three kinds share LTChannelProfileResponse, which modify_subject,
            // modify_profile and set_channel_profile all accept.
            case TYPE_MODIFY_CHANNEL_SUBJECT:
            case TYPE_MODIFY_CHANNEL_PROFILE_ID:
            case TYPE_SET_CHANNEL_PROFILE:
                return (Class<T>) LTChannelProfileResponse.class;

            case TYPE_SET_CHANNEL_USER_PROFILE:
                return (Class<T>) LTChannelUserProfileResponse.class;

            // The V2 role change gets a different class from TYPE_MODIFY_MEMBER_ROLE_ID, and
            // modify_role accepts both classes.
            case TYPE_MODIFY_MEMBER_ROLE_ID_V2:
                return (Class<T>) LTSetChannelMemberProfileResponse.class;

                //MEET
            case TYPE_REJECT_MEET:
            case TYPE_ANSWER_MEET:
            case TYPE_MEET_BUSY:
            case TYPE_MEET_TIMEOUT:
            case TYPE_MEET_IGNORE:
                return (Class<T>) LTMeetSignalResponse.class;

            // Due-time scheduled votes and messages share one class, which send_message forwards
            // to onIncomingScheduledInDueTimeMessage.
            case TYPE_SCHEDULE_VOTE_IN_DUE_TIME:
            case TYPE_SCHEDULE_MSG_IN_DUE_TIME:
                return (Class<T>) LTScheduledInDueTimeMessageResponse.class;

            // System, MQ update, call and push kinds all deserialize into
            // LTPushChannelActiveUserResponse. Only push_channel_active_user forwards that class
            // to a listener; the sip constants pass any response to the push parser whatever its
            // class.
            case TYPE_SET_QUERY_MESSAGE_TIME:
            case TYPE_RESEND_GCMTOKEN:
            case TYPE_KEEP_XMMP_ALWAYS_ALIVE:
            case TYPE_SET_CALL_PARAMETER:
            case TYPE_LOG_COMMAND:
            case TYPE_KEEP_GCM_ALIVE:
            case TYPE_MQ_UPDATECONTACT:
            case TYPE_MQ_UPDATECOMPANYMEMBER:
            case TYPE_MQ_UPDATEWHITEPAGEBOOK:
            case TYPE_MQ_UPDATEPLAN:
            case TYPE_MQ_UPDATEOFFICILGROUP:
            case TYPE_MQ_UPDATECOMPANYPHONEBOOK:
            case TYPE_SYSTEM_BIND_ACCOUNT:
            case TYPE_SYSTEM_UNBIND_ACCOUNT:
            case TYPE_SYSTEM_MULTIPLE_ACCOUNT:
            case TYPE_SYSTEM_DELETED_USER:
            case TYPE_SYSTEM_PRIVATE_MENU_UPDATE:
            case TYPE_INCOMING_CALL:
            case TYPE_HANG_CALL:
            case TYPE_CALL_LOG:
            case TYPE_AOTP_VERIFICATION:
            case TYPE_PUSH_CHANNEL_ACTIVE_USER:
                return (Class<T>) LTPushChannelActiveUserResponse.class;

            // Unlisted kinds get the base class, which send_message delivers through its last
            // branch, onIncomingMessage.
            default:
                return (Class<T>) LTMessageResponse.class;
        }
    }

    /**
     * Steps run in a fixed order: log, parse body, check returnCode, derive channel id, convert,
     * format ext info, dispatch. An IOException from body parsing, or an IllegalArgumentException
     * from an enum name lookup, is printed and swallowed, so the listener receives nothing. Other
     * runtime exceptions propagate to the caller.
     */
    static public <T extends LTIMResponse> void handleStanza(LTIMManagerListener listener, Message stanza) {
        // The helper is given the msgContent key and the full-log setting, so what reaches the log
        // depends on that setting.
        LTLog.log(TAG, StringFormatUtil.convertSpecificContentToLengthInJsonString("\"msgContent\":\"",stanza.toXML("").toString(), LTSetting.RECORD_FULL_LOG));
        try {
            //message payload
            Map<String, Object> body = DataObjectMapper.getInstance().readValue(stanza.getBody(), Map.class);
            // Reads msgType only when it is a number; a missing key or any other type gives 0.
            // Example: a body {"msgType":109,"returnCode":0} gives 109.
            int msgType = ((body.get("msgType") instanceof Integer) || (body.get("msgType") instanceof Long)) ?
                    (Integer)body.get("msgType"):
                    0; //default
            // returnCode also defaults to 0, so a body without that field counts as successful and
            // is dispatched.
            int returnCode = ((body.get("returnCode") instanceof Integer) || (body.get("returnCode") instanceof Long)) ?
                    (Integer)body.get("returnCode"):
                    0; //default

            //only successful messages are dispatched
            if(returnCode != 0) {
                // Returning here skips the channel id lookup, the conversion and all callbacks.
                return;
            }

            // The channel id is the local part of the recipient address with the brand prefix
            // removed, so listeners never see the prefixed form. A JID carries a one-to-one channel's
            // ":" escaped (XEP-0106), so the local part is read unescaped.
            String channelId = IDPrefixConverterKt.clearBrandPrefix(stanza.getTo().getLocalpartOrNull().asUnescapedString());

            //message response
            T response = LTIMResponse.convertToMessageResponse(stanza, getMessageClassbyMsgType(stanza.getType(), LTMessageType.create(msgType)));
            // Formatting happens after conversion and before dispatch, so every listener and the
            // push parser get the formatted object. The result is cast back to T.
            response = (T)ExtInfoParser.getInstance().formatExtInfoData(response);

            // Only send_message stanzas are split by numeric msgType; every other stanza type is
            // dispatched by its name.
            if (stanza.getType() == Message.Type.send_message) {
                // The range is inclusive: 101 and 108 both go to create_vote, and 109 goes to
                // cast_vote.
                if (msgType >= 101 && msgType <= 108) { //101~108
                    HandleIncommingXmppMessageStanza.create_vote.sendToListener(listener, channelId, response);
                } else if (msgType == 109) { //109
                    HandleIncommingXmppMessageStanza.cast_vote.sendToListener(listener, channelId, response);
                } else if (msgType == 1008
                        || msgType == 1009) {
                    // Both 1008 and 1009 reach set_channel_profile, which forwards only
                    // LTChannelProfileResponse.
                    HandleIncommingXmppMessageStanza.set_channel_profile.sendToListener(listener, channelId, response);
                } else if (msgType == 1016) {
                    // notify_user_profile forwards only LTModifyUserProfileResponse, so 1016
                    // reaches onIncomingModifyUserProfile only when its class maps that way.
                    HandleIncommingXmppMessageStanza.notify_user_profile.sendToListener(listener, channelId, response);
                } else if (msgType == 2001) {
                    // The lookup by name resolves to the sip_invite constant. If no constant had
                    // that name, valueOf would throw IllegalArgumentException, which the handler
                    // below catches.
                    HandleIncommingXmppMessageStanza.valueOf("sip_invite").sendToListener(listener, channelId, response);
                } else if (msgType == 2002) {
                    // sip_cancel ignores the listener and passes the response to the SDK push
                    // parser.
                    HandleIncommingXmppMessageStanza.sip_cancel.sendToListener(listener, channelId, response);
                } else if (msgType == 2003) {
                    // sip_cdr also goes to the push parser; parseMessagesType uses the same
                    // constant for call logs.
                    HandleIncommingXmppMessageStanza.sip_cdr.sendToListener(listener, channelId, response);
                } else {
                    // Every other msgType, including the default 0, goes to send_message, which
                    // picks the callback by the response's runtime class.
                    HandleIncommingXmppMessageStanza.send_message.sendToListener(listener, channelId, response);
                }
            } else
                HandleIncommingXmppMessageStanza.valueOf(stanza.getType().toString()).sendToListener(listener, channelId, response);
        }
        catch (IOException e) {
          // Raised while parsing the body; the message is dropped after the trace is printed.
          e.printStackTrace();
        }
        catch (IllegalArgumentException iae) {
          // Raised by valueOf when no constant matches the stanza type name; the message is
          // dropped.
          iae.printStackTrace();
        }
    }


    /**
     * Converts an already-decoded payload map rather than a stanza. The class lookup always passes
     * the send_message stanza type, so LTSetMessageAttrResponse is never chosen. There is no
     * returnCode check and no listener dispatch; the formatted response is returned to the caller,
     * and only call logs are also pushed to the push parser.
     */
    public static <T extends LTMessageResponse> T parseMessagesType(String channelId, Map<String, Object> payload) throws IOException{
        // UNKNOWN is used when msgType is missing or not numeric. Unless UNKNOWN is listed in the
        // switch, it falls to LTMessageResponse.
        LTMessageType msgType = LTMessageType.UNKNOWN;

        if(payload.get("msgType") instanceof Integer || payload.get("msgType") instanceof Long) { //type check
            msgType = LTMessageType.create((Integer)payload.get("msgType"));
        }

        //IM message response
        T response = DataObjectMapper.getInstance().convertValue(payload, getMessageClassbyMsgType(Message.Type.send_message, msgType));

        // The call log goes to the push parser before ext info is formatted, so the parser sees
        // the unformatted object. A null listener is harmless because sip_cdr never reads it.
        if(msgType == LTMessageType.TYPE_CALL_LOG) { //pass call log to the sip_cdr handler
            HandleIncommingXmppMessageStanza.sip_cdr.sendToListener(null, channelId, response);
        }

        // Formatting runs after the push hand-off, and the caller gets the formatted object.
        response = (T) ExtInfoParser.getInstance().formatExtInfoData(response);

        return response;
    }


    /**
     * Constant names match stanza type names so valueOf can select them. Each overriding constant
     * checks that the response and listener are non-null, tests the response's runtime class, and
     * calls one listener method; a class mismatch is dropped without a log. Constants without a
     * body use the default method at the end, which only logs.
     */
    public enum HandleIncommingXmppMessageStanza {
        create_channel {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                // The class check guards the cast. A response of any other class, for example the
                // default LTMessageResponse, reaches no callback.
                if (response != null && listen != null && response instanceof LTCreateChannelResponse) {
                    listen.onIncomingCreateChannel(roomId, (LTCreateChannelResponse) response);
                }
            }
        },

        dismiss_channel {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTDismissChannelResponse) {
                    listen.onIncomingDismissChannel(roomId, (LTDismissChannelResponse) response);
                }
            }
        },

        leave_channel {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTLeaveChannelResponse) {
                    listen.onIncomingLeaveChannel(roomId, (LTLeaveChannelResponse) response);
                }
            }
        },

        invite_member {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTInviteMemberResponse) {
                    listen.onIncomingInviteMember(roomId, (LTInviteMemberResponse) response);
                }
            }
        },

        answer_invitation {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTJoinChannelResponse) {
                    listen.onIncomingJoinChannel(roomId, (LTJoinChannelResponse) response);
                }
            }
        },

        kick_member {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTKickMemberResponse) {
                    listen.onIncomingKickMember(roomId, (LTKickMemberResponse) response);
                }
            }
        },

        /**
         * Has no body, so it uses the default method, which logs the response and calls no
         * listener.
         */
        ban_member,

        /**
         * modify_subject and modify_profile call the same callback as set_channel_profile; only
         * the constant chosen by stanza type differs.
         */
        modify_subject {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTChannelProfileResponse) {
                    listen.onIncomingChannelProfile(roomId, (LTChannelProfileResponse) response);
                }
            }
        },

        modify_profile {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTChannelProfileResponse) {
                    listen.onIncomingChannelProfile(roomId, (LTChannelProfileResponse) response);
                }
            }
        },

        /**
         * Accepts two classes: LTMemberRoleResponse goes to onIncomingMemberRole, and the V2 class
         * goes to onIncomingSetChannelMemberProfile.
         */
        modify_role {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTMemberRoleResponse) {
                    listen.onIncomingMemberRole(roomId, (LTMemberRoleResponse) response);
                }
                else if (response != null && listen != null && response instanceof LTSetChannelMemberProfileResponse) {
                    listen.onIncomingSetChannelMemberProfile(roomId, (LTSetChannelMemberProfileResponse)response);
                }
            }
        },
        /**
         * The class tests run in order and the first match wins, so if one of these classes
         * extends another, the earlier branch takes it. LTMessageResponse is tested last as the
         * catch-all; a response matching none of the classes is dropped.
         */
        send_message {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null) {
                    // Scheduled votes are tested before scheduled and plain messages, so their own
                    // callback takes them.
                    if(response instanceof LTScheduledVoteResponse) { // schedule vote
                        listen.onIncomingScheduledVoteResponse(roomId, (LTScheduledVoteResponse) response);
                    }
                    else if(response instanceof LTScheduledMessageResponse) { //schedule msg
                        listen.onIncomingScheduledMessage(roomId, (LTScheduledMessageResponse) response);
                    }
                    else if(response instanceof LTSendMessageResponse) { //send msg
                        listen.onIncomingSendMessage(roomId, (LTSendMessageResponse) response);
                    }
                    else if(response instanceof LTScheduledInDueTimeMessageResponse) {
                        listen.onIncomingScheduledInDueTimeMessage(roomId, (LTScheduledInDueTimeMessageResponse) response);
                    }
                    else if(response instanceof LTMeetSignalResponse) { //meet signal
                        listen.onIncomingMeetSignal(roomId, (LTMeetSignalResponse) response);
                    }
                    else if (response instanceof LTCapabilityResponse) {
                        listen.onIncomingCapabilityMessage(roomId, (LTCapabilityResponse) response);
                    }
                    else if(response instanceof LTMessageResponse) {
                        listen.onIncomingMessage(roomId, (LTMessageResponse)response);
                    }
                }
            }
        },

        delete_message {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTDeleteMessagesResponse) {
                    listen.onIncomingDeleteMessages(roomId, (LTDeleteMessagesResponse) response);
                }
            }
        },

        delete_channel_messages {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTDeleteChannelMessageResponse) {
                    listen.onIncomingDeleteChannelMessage(roomId, (LTDeleteChannelMessageResponse) response);
                }
            }
        },

        recall_messages {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTRecallMessagesResponse) {
                    listen.onIncomingRecallMessage(roomId, (LTRecallMessagesResponse) response);
                }
            }
        },

        mark_read {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTMarkReadResponse) {
                    listen.onIncomingMarkRead(roomId, (LTMarkReadResponse) response);
                }
            }
        },

        /**
         * forward_messages and broadcast_messages have no body, so they only log through the
         * default method.
         */
        forward_messages,
        broadcast_messages,

        /**
         * Nothing in getMessageClassbyMsgType returns LTDeleteAllMessagesResponse, so a response
         * built by that method never passes this test.
         */
        delete_all_messages {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTDeleteAllMessagesResponse) {
                    listen.onIncomingDeleteAllMessages(roomId, (LTDeleteAllMessagesResponse) response);
                }
            }
        },
        set_channel_pref {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTChannelPreferenceResponse) {
                    listen.onIncomingChannelPreference(roomId, (LTChannelPreferenceResponse) response);
                }
            }
        },
        set_user_profile {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTSetUserProfileResponse) {
                    listen.onIncomingSetUserProfile(roomId, (LTSetUserProfileResponse) response);
                }
            }
        },
        notify_user_profile {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTModifyUserProfileResponse) {
                    listen.onIncomingModifyUserProfile(roomId, (LTModifyUserProfileResponse) response);
                }
            }
        },
        /**
         * Checks only the response for null; the listener is ignored, so this also runs when the
         * listener is null.
         */
        sip_cancel {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                //handled by the SDK push parser
                if(response != null) {
                    LTSDK.INSTANCE.parseIncomingPushWithMessage(roomId, response);
                }
            }
        },
        /**
         * parseMessagesType calls this with a null listener for call logs, which works because the
         * listener is never used here.
         */
        sip_cdr {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                //handled by the SDK push parser
                if(response != null) {
                    LTSDK.INSTANCE.parseIncomingPushWithMessage(roomId, response);
                }
            }
        },
        /**
         * Reached only through the valueOf("sip_invite") lookup in handleStanza.
         */
        sip_invite {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                //handled by the SDK push parser
                if(response != null) {
                    LTSDK.INSTANCE.parseIncomingPushWithMessage(roomId, response);
                }
            }
        },
        set_channel_user_profile {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTChannelUserProfileResponse) {
                    listen.onIncomingChannelUserProfile(roomId, (LTChannelUserProfileResponse) response);
                }
            }
        },

        create_vote {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTCreateVoteResponse) {
                    listen.onIncomingCreateVoteMessage(roomId, (LTCreateVoteResponse) response);
                }
            }
        },
        cast_vote {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTCastVoteResponse) {
                    listen.onIncomingCastVoteMessage(roomId, (LTCastVoteResponse) response);
                }
            }
        },
        set_channel_profile {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTChannelProfileResponse) {
                    listen.onIncomingChannelProfile(roomId, (LTChannelProfileResponse) response);
                }
            }
        },

        create_public_news_message {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTNewsMessageResponse) {
                    listen.onIncomingNewsMessage(roomId, (LTNewsMessageResponse) response);
                }
            }
        },
        create_corp_news_message {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTNewsMessageResponse) {
                    listen.onIncomingNewsMessage(roomId, (LTNewsMessageResponse) response);
                }
            }
        },
        create_public_news_channel {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTCreateNewsChannelResponse) {
                    listen.onIncomingCreatePublicNewsChannel(roomId, (LTCreateNewsChannelResponse) response);
                }
            }
        },
        create_corp_news_channel {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTCreateNewsChannelResponse) {
                    listen.onIncomingCreateCorpNewsChannel(roomId, (LTCreateNewsChannelResponse) response);
                }
            }
        },
        /**
         * Forwards only LTMarkReadNewsResponse, the class chosen for TYPE_MARK_READ_NEWS.
         */
        mark_read_news {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (response != null && listen != null && response instanceof LTMarkReadNewsResponse) {
                    listen.onIncomingMarkReadNews(roomId, (LTMarkReadNewsResponse) response);
                }
            }
        },
        /**
         * There is no explicit null check on the response, but instanceof is false for null, so
         * the effect is the same.
         */
        set_messages_attr {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (listen != null && response instanceof LTSetMessageAttrResponse) {
                    listen.onIncomingSetAttrMessage(roomId, (LTSetMessageAttrResponse) response);
                }
            }
        },
        /**
         * Also relies on instanceof to reject a null response.
         */
        push_channel_active_user {
            @Override
            public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
                if (listen != null && response instanceof LTPushChannelActiveUserResponse) {
                    listen.onIncomingPushChannelActiveUser(roomId, (LTPushChannelActiveUserResponse) response);
                }
            }
        },

        /**
         * chat, normal, groupchat, headline and error are the standard XMPP message type names.
         * None of these constants overrides the method, so such stanzas are only logged.
         */
        get, result, chat, normal, groupchat, headline, error;

        /**
         * Fallback for constants without a body. A non-null response is logged at error level
         * through its toString, a null one is ignored, and no listener is ever called.
         */
        public <T extends LTIMResponse> void sendToListener(LTIMManagerListener listen, String roomId, T response) {
            if (response != null) {
                LTLog.e(TAG, "Not to handle message, body =" + response.toString());
            }
        }
    }
}
