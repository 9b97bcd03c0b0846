/*
 * Takes stanzas from Smack, moves their handling onto one background HandlerThread and routes
 * them. Messages and query responses whose ID matches a streaming job in the shared
 * LTPacketResender go to that job's StreamingResponsePacket. Other messages go to
 * IncomingMessageHandler with the registered manager listener. setImManagerListener sets that
 * listener and whether streaming replies are also passed on as incoming messages.
 */
package com.syvatix.sdk.im.packet;

import android.content.BroadcastReceiver;
import android.os.Handler;
import android.os.HandlerThread;

import com.syvatix.sdk.im.LTIMErrorResponse;
import com.syvatix.sdk.im.LTIMManagerListener;
import com.syvatix.sdk.im.StreamingComplete;
import com.syvatix.sdk.im.message.ExtInfoParser;
import com.syvatix.sdk.im.message.IncomingMessageHandler;
import com.syvatix.sdk.im.message.LTMessageResponse;
import com.syvatix.sdk.im.message.LTRecallMessagesResponse;
import com.syvatix.sdk.im.queries.LTIQResponse;
import com.syvatix.sdk.listener.LTCallbackResultListener;
import com.syvatix.sdk.listener.LTErrorInfo;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.LTLog;

import java.io.IOException;
import java.util.Map;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

public class PacketReceiver implements StanzaListener {
    public static String TAG = PacketReceiver.class.getSimpleName();
    LTIMManagerListener imManagerListener;
    private Handler threadHandler = null;
    private BroadcastReceiver channelUpdatedReceiver = null;
    private LTPacketResender packetResender; // for send streaming message return
    private HandlerThread mThread;
    /**
     * Defaults to true, so streaming replies are not passed to IncomingMessageHandler until
     * setImManagerListener says otherwise.
     */
    private Boolean ignoreSelfIncoming = true;

    public PacketReceiver(LTPacketResender packetResender) {
        this.packetResender = packetResender;
    }

    /**
     * Creates the thread on first use; the method is synchronized so concurrent callers share one
     * thread. If the Handler cannot be built, null is returned and processStanza handles the
     * stanza inline.
     */
    private synchronized Handler getHandleMessageThreadHanlder() {
        if (threadHandler == null) {
            mThread = new HandlerThread("LTHandleMessageThread");
            mThread.start();

            try {
                threadHandler = new Handler(mThread.getLooper());
            } catch (Exception e) {
                LTLog.e(TAG, "LTHandleMessageThread is not alive");
            }
        }

        return threadHandler;
    }

    private void handleStanza(Stanza stanza) {
        if (stanza instanceof Message) {

            Message message = (Message) stanza;
            String transID = stanza.getStanzaId();
            // Only the first 36 characters are used to find the job, so a reply ID that carries a
            // suffix after those characters still maps to the job registered under the shorter ID.
            if (transID.length() > 36) {
                transID = transID.substring(0, 36);
            }

            SendPacketJob job = packetResender.getJob(transID);
            if (job != null && job.getStreamingResponsePacket() != null) {
                try {
                    StreamingResponsePacket sInfo = job.getStreamingResponsePacket();
                    StreamingComplete complete = sInfo.getStreamingComplete();

                    Map<String, Object> map = DataObjectMapper.getInstance().readValue(message.getBody(), Map.class);

                    // A returnCode of 0 means success; any other value is parsed as an error
                    // response and sent to the stream's onError.
                    Object code = map.get("returnCode");
                    if (((Integer) code).intValue() == 0) {

                        // recall_messages replies are parsed as a recall response and other types
                        // as a message response. Both raise the StreamingComplete count before the
                        // item is emitted.
                        if (message.getType() == Message.Type.recall_messages) {
                            LTRecallMessagesResponse infoObj = DataObjectMapper.getInstance().readValue(message.getBody(), LTRecallMessagesResponse.class);
                            ExtInfoParser.getInstance().formatExtInfoData(infoObj);

                            LTLog.d(TAG + ":PATRICK-handleStanza", ": " + message.toXML(""));

                            complete.increaseCount();
                            sInfo.onNext(infoObj);

                        } else {
                            LTMessageResponse infoObj = LTMessageResponse.FromJsonString(message.getBody());
                            ExtInfoParser.getInstance().formatExtInfoData(infoObj);

                            LTLog.d(TAG + ":PATRICK-handleStanza", ": " + message.toXML(""));

                            complete.increaseCount();
                            sInfo.onNext(infoObj);
                        }
                    } else {
                        LTIMErrorResponse infoObj = DataObjectMapper.getInstance().readValue(message.getBody(), LTIMErrorResponse.class);
                        sInfo.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.RESPONSE_ERROR, infoObj.getReturnCode(), infoObj.getErrorDescript()));
                    }

                    LTLog.d(TAG, "handleStanza PacketReceiver:" + this + " ignoreSelfIncoming : " + ignoreSelfIncoming);
                    // With ignoreSelfIncoming false, a streaming reply also goes to the
                    // incoming-message handler. With it true, it is not passed on.
                    if (!ignoreSelfIncoming) {
                        IncomingMessageHandler.handleStanza(imManagerListener, (Message) stanza);
                    }
                    // Returning here keeps a handled streaming reply from also reaching the
                    // general handler below.
                    return;

                } catch (IOException e) {
                    // After a parse failure the message falls through and is handled as an
                    // ordinary incoming message.
                    e.printStackTrace();
                }
            }
            LTLog.d(TAG, "handleStanza PacketReceiver:" + this);
            // Reached for messages that have no streaming job and for streaming replies whose body
            // failed to parse.
            IncomingMessageHandler.handleStanza(imManagerListener, (Message) stanza);

        } else if (stanza instanceof QueryPacketResponse) {
            try {
                String streamingID = stanza.getStanzaId();
                if (streamingID.length() > 36) {
                    streamingID = streamingID.substring(0, 36);
                }

                SendPacketJob job = packetResender.getJob(streamingID);
                if (job != null && job.getStreamingResponsePacket() != null) {
                    StreamingResponsePacket sPktInfo = job.getStreamingResponsePacket();
                    ((QueryPacketResponse) stanza).toQueryResult(new LTCallbackResultListener<LTIQResponse>() {
                        @Override
                        public void onError(LTErrorInfo info) {
                            if (info instanceof LTErrorInfo) {
                                sPktInfo.onError(info);
                            } else {
                                sPktInfo.onError(LTErrorInfo.getIMException(info));
                            }
                        }

                        @Override
                        public void onResult(LTIQResponse result) {
                            sPktInfo.onNext(result);
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Read errors are reported to the manager listener only when one is registered.
                if (imManagerListener != null)
                    imManagerListener.onError(LTErrorInfo.getIMException(e));
            }
        } else {
            // Stanzas that are neither messages nor query responses are only logged.
            LTLog.i(TAG, "stanza:" + stanza.toString());
        }
    }

    public LTIMManagerListener getImManagerListener() {
        return imManagerListener;
    }

    @Override
    public void processStanza(Stanza packet) throws SmackException.NotConnectedException, InterruptedException, SmackException.NotLoggedInException {
        if (packet == null) {
            LTLog.e(TAG, "processStanza stanza is null");
            return;
        }

        Handler threadHandler = getHandleMessageThreadHanlder();
        if (threadHandler != null) {
            // Posting every stanza to the same single-thread handler keeps handling in arrival
            // order and off Smack's calling thread.
            threadHandler.post(() -> handleStanza(packet));
        } else {
            handleStanza(packet);
        }
    }


    public void setImManagerListener(LTIMManagerListener imManagerListener, Boolean ignoreSelfIncoming) {
        this.imManagerListener = imManagerListener;
        this.ignoreSelfIncoming = ignoreSelfIncoming;
    }
}
