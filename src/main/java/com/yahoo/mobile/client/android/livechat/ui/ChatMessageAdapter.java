/*
 * Feeds chat messages to a RecyclerView and keeps three views of the same data. messages holds
 * every message in order, displayMessages holds the visible subset the rows are bound from, and
 * messageMap finds any message by key. append and prepend add a batch to messages at once, run
 * only that batch through a MessageFilter, and splice the result into displayMessages when the
 * filter publishes. filter reruns the whole list and replaces displayMessages, and update edits a
 * known message in place and then refilters. filterGeneration lets a full filter supersede append
 * results that are still in flight.
 */
package com.yahoo.mobile.client.android.livechat.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.core.LiveChat;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.CheckIn;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.Message;
import com.yahoo.mobile.client.android.livechat.core.user.UserInfo;
import com.yahoo.mobile.client.android.livechat.ui.theme.ChatTheme;
import com.yahoo.mobile.client.android.livechat.ui.util.ChrometabUtilKt;
import com.yahoo.mobile.client.android.livechat.ui.view.ChatMessageRowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatItemViewHolder> {
    private static final String TAG = "ChatMessageAdapter";

    private View.OnClickListener avatarClickListener;

    /**
     * The theme styles the message text once, when the holder is created, because it is the same
     * for every row. The cast requires the message TextView to sit inside a RelativeLayout.
     */
    public static class ChatItemViewHolder extends RecyclerView.ViewHolder {
        ChatMessageRowView messageRowView;

        public ChatItemViewHolder(final ChatMessageRowView itemView, ChatTheme theme) {
            super(itemView);
            this.messageRowView = itemView;

            TextView tvMessage = itemView.getTvMessage();
            tvMessage.setBackground(theme.getMessageBackground());
            tvMessage.setTextColor(theme.getMessageColor());

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tvMessage.getLayoutParams();

            // Only the left margin comes from the theme; the other margins keep their layout
            // values.
            lp.leftMargin = theme.getMessageMargins().left;
        }
    }

    private List<Message> displayMessages;
    private List<Message> messages;
    private Map<String, Message> messageMap;
    /**
     * Handed to every row on bind; it stays 0 until setMaxHeight is called.
     */
    private int maxHeight = 0;
    private SmoothScroller smoothScroller;
    private CheckIn myCheckIn;
    private ChatTheme theme;
    /**
     * Incremented by each full filter(). append compares it with the value it captured earlier to
     * drop stale results.
     */
    private int filterGeneration = 0;

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Every row is rebound because maxHeight reaches the views only through bind.
        this.notifyDataSetChanged();
    }

    public void setSmoothScroller(SmoothScroller smoothScroller) {
        this.smoothScroller = smoothScroller;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatItemViewHolder holder, int i) {
        Message message = displayMessages.get(i);

        ChatMessageRowView view = holder.messageRowView;

        // A check-in badge is built only when a check-in is set and has an option matching this
        // message's option id; otherwise bind receives null.
        CheckIn.Option option = myCheckIn == null ? null : myCheckIn.getOption(message.getCheckInOptionId());
        CheckInUiPresenter.CheckInOptionBadgePresent badgePresent = option == null ? null :
                new CheckInUiPresenter.CheckInOptionBadgePresent(view.getContext(), option);
        view.bind(message, maxHeight, badgePresent);
        // The sender's guid, name and image are stored on the avatar view as a tag, so the single
        // shared avatarClickListener can tell which user was tapped.
        view.getAvatarContainer().setTag(R.id.livechat_userInfo, new MessageUser(message.getGuid(), message.getName(), message.getImage()));
        view.getAvatarContainer().setOnClickListener(avatarClickListener);

        // Recycled holders keep their old listeners, so every bind either replaces or clears the
        // sticker listener. It is set only when there is a sticker and a link to open.
        if (message.hasSticker() && message.getStickerLink() != null) {
            final String url = message.getStickerLink();
            view.getIvSticker().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChrometabUtilKt.openUriWithChromeTab(view.getContext().getApplicationContext(), url);
                }
            });
        } else {
            view.getIvSticker().setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public ChatItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        ChatMessageRowView view = (ChatMessageRowView) inflater.inflate(R.layout.view_chat_message_row,
                viewGroup,
                false);

        ChatItemViewHolder viewHolder = new ChatItemViewHolder(view, theme);
        return viewHolder;
    }

    public ChatMessageAdapter(ChatTheme theme) {
        this.theme = theme;
        this.displayMessages = new ArrayList<>();
        this.messages = new ArrayList<>();
        this.messageMap = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        return displayMessages.size();
    }

    /**
     * Filter whose background pass selects the visible messages and indexes all of them by key.
     * Subclasses decide how to merge the outcome into the adapter.
     */
    public abstract static class MessageFilter extends Filter {
        private List<Message> messages;

        public MessageFilter(List<Message> messages) {
            // The list is copied so that later changes to the caller's list cannot disturb
            // filtering while it runs on the worker thread.
            this.messages = new ArrayList<>(messages);
        }

        /**
         * Runs on Filter's worker thread. A message passes when approved is non-zero or its guid
         * equals the current user's id, so an unapproved message is visible only to its sender.
         * With no user, guid is null and only approved messages pass.
         */
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            Results results = new Results();
            UserInfo user = LiveChat.getInstance().getCurrentUser();
            String guid = user == null ? null : user.id();
            List<Message> filterMessages = new ArrayList<>();
            Map<String, Message> messageMap = new HashMap<>();

            for (Message message : messages) {
                if (message.getApproved() != 0 || message.getGuid().equals(guid)) {
                    filterMessages.add(message);
                }

                // Every message goes into the map, filtered or not. update can therefore still
                // find an unapproved message, and a later refilter can reveal it once it is
                // approved.
                messageMap.put(message.getKey(), message);
            }

            results.values = filterMessages;
            results.count = filterMessages.size();
            results.messageMap = messageMap;


            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults results) {
            Results messageResults = (Results) results;

            publishResults(charSequence, (List<Message>) messageResults.values, messageResults.messageMap);
        }

        /**
         *
         * @param sequence  The constraints used to filter the data.
         * @param messages The filtered list
         * @param messageMap The map from message key to Message
         */
        public abstract void publishResults(CharSequence sequence, List<Message> messages, Map<String, Message>messageMap);

        /**
         * FilterResults has no field for a second value, so this subclass adds the key map.
         */
        public static class Results extends FilterResults {
            Map<String, Message> messageMap;
        }
    }

    /**
     * New messages enter messages immediately but reach displayMessages only after the filter
     * publishes.
     */
    public void append(List<Message> newMessages) {
        messages.addAll(newMessages);
        // Captured now so that publishResults can tell whether filter() ran in between.
        final int generation = filterGeneration;

        MessageFilter messageFilter = new MessageFilter(newMessages) {
            @Override
            public void publishResults(CharSequence sequence, List<Message> messages, Map<String, Message> messageMap) {
                // The map is merged even when the list is skipped, because keyed entries cannot be
                // duplicated.
                ChatMessageAdapter.this.messageMap.putAll(messageMap);
                // A full filter started after this append already includes these messages.
                if (generation != filterGeneration) {
                    return;
                }

                // With 10 rows shown and 3 new messages passing, rows 10 to 12 are announced as
                // inserted. An empty list gets a full refresh instead.
                int count = ChatMessageAdapter.this.displayMessages.size();
                ChatMessageAdapter.this.displayMessages.addAll(messages);

                if (count > 0) {
                    ChatMessageAdapter.this.notifyItemRangeInserted(count, messages.size());
                } else {
                    ChatMessageAdapter.this.notifyDataSetChanged();
                }

                // Keeps the newest message in view after each append.
                if (smoothScroller != null) {
                    smoothScroller.scrollToBottom();
                }
            }
        };

        messageFilter.filter("");
    }

    /**
     * Only messages already known by key are updated; an unknown key is ignored. The stored object
     * is edited in place, and a full filter then reapplies the approval rule, so a message that
     * has just been approved appears.
     */
    public void update(Message message) {
        Message oldMessage = messageMap.get(message.getKey());

        if (oldMessage != null) {
            oldMessage.copyFrom(message);
            filter();
        }
    }

    /**
     * Older messages go to the front of messages at once. Their filtered part is inserted at the
     * top of displayMessages when the filter publishes.
     */
    public void prepend(List<Message> newMessages) {
        messages.addAll(0, newMessages);

        MessageFilter messageFilter = new MessageFilter(newMessages) {
            @Override
            public void publishResults(CharSequence sequence, List<Message> messages, Map<String, Message> messageMap) {

                ChatMessageAdapter.this.messageMap.putAll(messageMap);
                ChatMessageAdapter.this.displayMessages.addAll(0, messages);
                // Index of the last inserted row, the one just above the previously first message:
                // 5 new rows give position 4, and an empty batch gives 0.
                int position = messages.size() > 0 ? messages.size() - 1 : 0;
                ChatMessageAdapter.this.notifyItemRangeInserted(0, messages.size());
                if (smoothScroller != null) {
                    smoothScroller.scrollToPos(position);
                }
            }
        };

        messageFilter.filter("");
    }

    public void filter() {
        // Invalidates any append still waiting to publish, because this pass copies messages,
        // which already includes that append's batch.
        filterGeneration++;
        MessageFilter messageFilter = new MessageFilter(messages) {
            @Override
            public void publishResults(CharSequence sequence, List<Message> messages, Map<String, Message> messageMap) {
                // The whole visible list is replaced, so a full data-set change is reported
                // instead of ranges.
                ChatMessageAdapter.this.displayMessages.clear();
                ChatMessageAdapter.this.displayMessages.addAll(messages);
                ChatMessageAdapter.this.notifyDataSetChanged();
            }
        };

        messageFilter.filter("");
    }

    /**
     * Every row is rebound so that badges reflect the new check-in; a null check-in removes all
     * badges.
     */
    public void resetCheckIn(CheckIn checkIn) {
        myCheckIn = checkIn;
        ChatMessageAdapter.this.notifyDataSetChanged();
    }

    public void setAvatarClickListener(View.OnClickListener listener) {
        avatarClickListener = listener;
    }
}
