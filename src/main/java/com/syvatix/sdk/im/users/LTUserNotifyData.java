package com.syvatix.sdk.im.users;

import lombok.Data;

/**
 * How the user's device is notified: muted or not, with preview and sound.
 */
@Data
public class LTUserNotifyData {
    Boolean mute;
    Boolean preview;
    String sound;
}
