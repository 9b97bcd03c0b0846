/*
 * Holds a message author's guid, name and icon, each set once in the constructor.
 */
package com.yahoo.mobile.client.android.livechat.ui;

class MessageUser {
    final String guid;
    final String name;
    final String icon;

    public MessageUser(String authorGuid, String authorName, String authorIcon) {
        this.guid = authorGuid;
        this.name = authorName;
        this.icon = authorIcon;
    }
}
