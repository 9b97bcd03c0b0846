package com.yahoo.onepush.notification.comet.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.NotificationActivityLifecycleCallbacks;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.connection.ConnectionListener;
import com.yahoo.onepush.notification.comet.message.CreateMessageException;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.message.MessageHandler;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ChannelManager
 *
 * Manages various types of comet channels.
 *
 */
public class ChannelManager implements MessageHandler, ConnectionListener {

    /**
     * List of all {@link Channel}s used to manage the subscription state.
     */
    public final ConcurrentHashMap<String, Channel> channels;

    /**
     * Starts from the lifecycle state at construction time. After that only onActivate and
     * onDeactivate change it.
     */
    public boolean foreground = NotificationActivityLifecycleCallbacks.inForeground();

    public ChannelManager() {
        channels = new ConcurrentHashMap<String, Channel>();
    }

    /**
     * Add a {@link Channel} to the list of channels maintained by this session.
     *
     * @param id channel id
     * @param channel A new Channel to be added to the session
     */
    public void setChannel(String id, Channel channel) {
        channels.put(id, channel);
    }

    /**
     * Get the list of user channels
     *
     * @return the list of user channels for this session
     */
    public List<String> getAppChannelList() {
        List<String> appChannels = new ArrayList<>();
        for (Channel channel : channels.values()) {
            if (!channel.isMetaChannel()) {
                appChannels.add(channel.getName());
            }
        }

        return appChannels;
    }

    /**
     * Determine if the channel with the given id exists in the list of channels maintained by this session.
     *
     * @param id channel id
     * @return whether the channel with the given id exists in the list of channels maintained by this session.
     */
    public boolean hasChannel(String id) {
        return channels.containsKey(id);
    }


    /**
     * Get the {@link Channel} with the given id. If it does not yet exist, a new one will be added to the manager and returned.
     *
     * @param id channel id
     * @return the {@link Channel} with the given id
     */
    public Channel getChannel(String id) {
        // A fresh Channel is built on every call. putIfAbsent keeps the first one, so concurrent
        // callers all get back the same instance.
        Channel channel = new Channel(id);
        channels.putIfAbsent(id, channel);
        return channels.get(id);
    }


    /**
     * Remove the {@link Channel} corresponding to the given id. Meta channels cannot be removed.
     *
     * @param channelName channel name
     */
    public void removeChannel(String channelName) {
        // Meta channels hold the one-shot protocol listeners, so they must survive removal
        // requests.
        if (Channel.isMetaChannel(channelName)) {
            Log.w("com.yahoo.onepush.notification.comet.channel.ChannelManager", "Removing a meta channel is not allowed: " + channelName);
            return;
        }

        if (hasChannel(channelName)) {
            channels.remove(channelName);
        } else {
            Log.e("com.yahoo.onepush.notification.comet.channel.ChannelManager", "Channel to remove does not exists");
        }
    }

    @Override
    public void onFailureToSend(Message message, CometException exception) {
        String channelName = message.getChannel();

        if (TextUtils.isEmpty(channelName)) {
            // Failures always arrive with a channel. A message without one points to a broken
            // caller, so this stops hard rather than dropping it.
            throw new AssertionError();
        }

        Channel channel = channels.get(channelName);

        if (channel != null) {
            channel.dispatch(message, exception);
        }
    }

    @Override
    public void onSuccessfulHandshake(String clientId) {
    }

    @Override
    public void onDisconnect() {
        // remove all App Channels
        List<String> channelIdList = getAppChannelList();
        for (String channelId : channelIdList) {
            channels.remove(channelId);
        }

        // notify meta channel listeners that the session is being terminated
        List<Channel> channels = new ArrayList<>();
        for (Channel channel : this.channels.values()) {
            if (channel.isMetaChannel()) {
                channels.add(channel);
            }
        }

        for (Channel channel : channels) {
            try {
                Message message = Message.createMessage(channel.getName(), null);
                channel.dispatch(message, new CometException("disconnect called, will not send other messages"));
            } catch (CreateMessageException e) {
                // If no message can be built to report the failure, the pending one-shot listeners
                // are dropped without being told, so they cannot fire later.
                synchronized (channel.getListeners()) {
                    channel.getListeners().clear();
                }
            }
        }
    }

    @Override
    public void onActivate() {
        foreground = true;

        // pick up messages that could not be delivered in background and dispatch them
        Context appContext = CometService.getAppContext();
        // The same preferences file that onReceive writes to while the app is in the background.
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("notification_comet_messages_to_deliver", Context.MODE_PRIVATE);

        Map<String, ?> pendingMessages = sharedPreferences.getAll();

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Cleared before anything is dispatched, so a message that throws or fails to parse is
        // never tried again.
        editor.clear();
        editor.apply();

        Set<? extends Map.Entry<String, ?>> pendingMessagesEntriesSet = pendingMessages.entrySet();

        for (Map.Entry<String, ?> entry : pendingMessagesEntriesSet) {
            String channelId = entry.getKey();
            // Only strings are written under these keys. A key is a channel name, so each channel
            // keeps at most one pending message.
            String messageData = (String) entry.getValue();
            Channel channel = channels.get(channelId);
            // Messages for channels dropped since they were stored are lost.
            if (channel != null) {
                try {
                    Message message = new Message(new JSONObject(messageData));
                    channel.dispatch(message, null);
                } catch (JSONException e) {
                    Log.e("com.yahoo.onepush.notification.comet.channel.ChannelManager", "JSON error:" + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDeactivate() {
        foreground = false;
    }

    @Override
    public void onReceive(Message message) {
        String channelName = message.getChannel();

        if (TextUtils.isEmpty(channelName)) {
            // Unlike onFailureToSend, an incoming message without a channel is ignored instead of
            // being treated as an error.
            return;
        }

        Channel channel = channels.get(channelName);

        if (channel != null) {
            if (!channel.isMetaChannel()) {
                // If handling of a message cannot be done in the background, write the message to shared preferences, so it
                // does not get lost. These messages will be picked-up when onActivate is being called.
                if (!foreground) {
                    Context appContext = CometService.getAppContext();
                    SharedPreferences sharedPreferences =
                            appContext.getSharedPreferences("notification_comet_messages_to_deliver", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // putString replaces the value for this channel, so while the app is in the
                    // background only the latest message per channel is kept.
                    editor.putString(channelName, message.toString());
                    editor.apply();
                    return;
                }
            }

            channel.dispatch(message, null);
        }
    }
}
