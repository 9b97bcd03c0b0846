/*
 * Turns a command name and its string arguments into a FlurryAdMraidCommand subclass bound to an
 * MraidView. The static create goes through a lazily built shared instance. Its internalCreate
 * maps the name to an enum constant with parseCommand, then switches on that constant to pick the
 * command class. Names that have no class here produce null, so callers must check the result
 * before using it.
 */
package com.flurry.android.impl.ads.mraid;

import com.flurry.android.impl.ads.views.MraidView;

import java.util.Map;

public class FlurryAdMraidCommandFactory {
    public static FlurryAdMraidCommandFactory instance;

    /**
     * Synchronized so that concurrent first calls build only one shared factory.
     */
    public static synchronized FlurryAdMraidCommandFactory getInstance() {
        if (instance == null) {
            instance = new FlurryAdMraidCommandFactory();
        }
        return instance;
    }

    public static FlurryAdMraidCommand create(String commandName, Map<String, String> arguments, MraidView view) {
        return getInstance().internalCreate(commandName, arguments, view);
    }

    public FlurryAdMraidCommand internalCreate(String commandName, Map<String, String> arguments, MraidView view) {
        // Matching is exact and case-sensitive, so "Close" or "useCustomClose" fall to
        // UNSPECIFIED. A null name matches no constant and also gives UNSPECIFIED.
        FlurryMraidJavascriptCommand command = FlurryMraidJavascriptCommand.parseCommand(commandName);

        switch (command) {
            case OPEN:
                return new FlurryAdMraidCommandOpen(arguments, view);
            case RESIZE:
                return new FlurryAdMraidCommandResize(arguments, view);
            case EXPAND:
                return new FlurryAdMraidCommandExpand(arguments, view);
            case CLOSE:
                return new FlurryAdMraidCommandClose(arguments, view);
            case USECUSTOMCLOSE:
                return new FlurryAdMraidCommandUseCustomClose(arguments, view);
            case GET_RESIZE_PROPERTIES:
                return new FlurryAdMraidCommandGetResizeProperties(arguments, view);
            case SET_RESIZE_PROPERTIES:
                return new FlurryAdMraidCommandSetResizeProperties(arguments, view);
            case PLAY_VIDEO:
            case GET_CURRENT_POSITION:
                return new FlurryAdMraidCommandGetCurrentPosition(arguments, view);
            case GET_DEFAULT_POSITION:
                return new FlurryAdMraidCommandGetDefaultPosition(arguments, view);
            case GET_MAX_SIZE:
                return new FlurryAdMraidCommandGetMaxSize(arguments, view);
            case GET_SCREEN_SIZE:
                return new FlurryAdMraidCommandGetScreenSize(arguments, view);
            // Reached by UNSPECIFIED and by the recognised names addEventListener,
            // getExpandProperties and getPlacementType, none of which has a command class here.
            default:
                return null;
        }
    }

    /**
     * Each constant holds the exact JavaScript command name that incoming names are compared
     * against.
     */
    public enum FlurryMraidJavascriptCommand {
        ADDEVENTLISTENER("addEventListener"),
        CLOSE("close"),
        EXPAND("expand"),
        GETEXPANDPROPERTIES("getExpandProperties"),
        GETPLACEMENTTYPE("getPlacementType"),
        USECUSTOMCLOSE("usecustomclose"),
        OPEN("open"),
        RESIZE("resize"),
        GET_RESIZE_PROPERTIES("getResizeProperties"),
        SET_RESIZE_PROPERTIES("setResizeProperties"),
        PLAY_VIDEO("playVideo"),
        GET_CURRENT_POSITION("getCurrentPosition"),
        GET_DEFAULT_POSITION("getDefaultPosition"),
        GET_MAX_SIZE("getMaxSize"),
        GET_SCREEN_SIZE("getScreenSize"),
        UNSPECIFIED("");

        private String mCommand;

        FlurryMraidJavascriptCommand(String command) {
            mCommand = command;
        }

        public static FlurryMraidJavascriptCommand parseCommand(String input) { return fromString(input); }

        /**
         * Linear scan over all constants in declaration order, returning the first whose stored
         * name equals the input.
         */
        private static FlurryMraidJavascriptCommand fromString(String input) {
            for (FlurryMraidJavascriptCommand command : FlurryMraidJavascriptCommand.values()) {
                if (command.mCommand.equals(input)) {
                    return command;
                }
            }
            return UNSPECIFIED;
        }

        public String getCommand() { return mCommand; }
    }
}
