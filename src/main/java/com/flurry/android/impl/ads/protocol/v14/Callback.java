/*
 * Pairs an event name with a list of AdCommand objects; toString embeds the list's own string form
 * after the event.
 */
package com.flurry.android.impl.ads.protocol.v14;

import com.flurry.android.impl.ads.AdCommand;

import java.util.List;

public class Callback {
    public String event;
    public List<AdCommand> commands;
    @Override
    public String toString() {
        return "\n { \n event " + this.event + ",\ncommands " + this.commands + "\n } \n";
    }
}
