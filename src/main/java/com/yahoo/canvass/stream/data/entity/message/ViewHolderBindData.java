/*
 * Bundle of what a list view holder needs to draw one message: the message, its click listener,
 * list position, Canvass parameters, a background color and presence data. Callers fill a Builder
 * through chained setters and call build(), which copies the builder's current values. The class
 * itself exposes only getters.
 */
package com.yahoo.canvass.stream.data.entity.message;

import com.yahoo.canvass.stream.data.entity.presence.MessagePresence;
import com.yahoo.canvass.stream.external.api.CanvassParams;
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener;

/**
 * ViewHolderBindData contains the data to be bound to a view holder.
 */
public class ViewHolderBindData {

    /**
     * Each setter returns this for chaining; any value never set stays at its default, null for
     * objects and 0 for position and color.
     */
    public static class Builder {
        private Message mMessage;
        private ActionIconsClickedListener mActionIconsClickedListener;
        private int mPosition;
        private CanvassParams mCanvassParams;
        private int mColor;
        private MessagePresence mMessagePresence;


        public Builder message(Message message) {
            this.mMessage = message;
            return this;
        }

        public Builder actionIconsClickedListener(ActionIconsClickedListener actionIconsClickedListener) {
            this.mActionIconsClickedListener = actionIconsClickedListener;
            return this;
        }

        public Builder position(int position) {
            this.mPosition = position;
            return this;
        }

        public Builder canvassParams(CanvassParams canvassParams) {
            this.mCanvassParams = canvassParams;
            return this;
        }

        /**
         * Stored as mColor and read back through getColor.
         */
        public Builder backgroundColor(int color) {
            this.mColor = color;
            return this;
        }

        public Builder messagePresence(MessagePresence messagePresence) {
            this.mMessagePresence = messagePresence;
            return this;
        }

        /**
         * Copies the values at call time, so the builder can be changed and built again without
         * affecting earlier results.
         */
        public ViewHolderBindData build(){
            return new ViewHolderBindData(this);
        }
    }

    private Message mMessage;
    private ActionIconsClickedListener mActionIconsClickedListener;
    private int mPosition;
    private CanvassParams mCanvassParams;
    private int mColor;
    private MessagePresence mMessagePresence;

    /**
     * Public, but it only reads the builder's fields; a builder with nothing set yields null
     * objects and zero position and color.
     */
    public ViewHolderBindData(Builder builder) {
        this.mMessage = builder.mMessage;
        this.mActionIconsClickedListener = builder.mActionIconsClickedListener;
        this.mPosition = builder.mPosition;
        this.mCanvassParams = builder.mCanvassParams;
        this.mColor = builder.mColor;
        this.mMessagePresence = builder.mMessagePresence;
    }

    public ActionIconsClickedListener getActionIconsClickedListener() {
        return mActionIconsClickedListener;
    }

    public CanvassParams getCanvassParams() {
        return mCanvassParams;
    }

    public int getColor() {
        return mColor;
    }

    public Message getMessage() {
        return mMessage;
    }

    public MessagePresence getMessagePresence() {
        return mMessagePresence;
    }

    public int getPosition() {
        return mPosition;
    }
}
