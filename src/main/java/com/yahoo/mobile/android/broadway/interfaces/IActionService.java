package com.yahoo.mobile.android.broadway.interfaces;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.CardInfo;

/**
 * Represents the provider of action service.
 */
public interface IActionService {

    /**
     * Method used to register an action.
     * @param type string of the type of action. Ex: 'com.yahoo.mobile.android.broadway.model.all'
     * @param action string of the action the handler should handle. This is the key.
     * @param handler handler for the action.
     */
    void registerActionHandler(String type, String action, IActionServiceHandler handler);

    /**
     * Method used to unregister an action. Note: If multiple handlers were registered to with the
     * same action (key) then all handlers will be unregistered.
     * @param type string of the type of action.
     * @param action string of the action the handler should handle. This is the key.
     * @return true if at least one item was removed.
     */
    boolean unregisterActionHandler(String type, String action);

    /**
     * Method used to unregister an action. Note: If multiple handlers were with the
     * same action (key) then only the handlers that match will be unregistered.
     * @param type string of the type of action.
     * @param action string of the action the handler should handle. This is the key.
     * @param actionToRemove the handler to remove.
     * @return true if at least one item was removed.
     */
    boolean unregisterActionHandler(String type, String action, IActionServiceHandler actionToRemove);

    /**
     * Method used to register an action handler with a specific scheme
     * @param customScheme string of the custom URL scheme (custom://).
     * @param action string of the action the handler should handle. This is the key.
     * @param handler handler for the action.
     */
    void registerActionHandlerWithCustomScheme(String customScheme, String action,
                                               IActionServiceHandler handler);

    /**
     * Method used to unregister an action. Note: If multiple handlers were registered to with the
     * same action (key) then all handlers will be unregistered.
     * @param customScheme string of the custom URL scheme (custom://) the action is using.
     * @param action string of the action the handler should handle. This is the key.
     * @return true if at least one item was removed.
     */
    boolean unregisterActionHandlerWithCustomScheme(String customScheme, String action);

    /**
     * Method used to unregister an action for a specific scheme. Note: If multiple handlers were with the
     * same action (key) then only the handlers that match will be unregistered.
     * @param customScheme string of the custom URL scheme (custom://) the action is using.
     * @param action string of the action the handler should handle. This is the key.
     * @param actionToRemove the handler to remove.
     * @return true if at least one item was removed.
     */
    boolean unregisterActionHandlerWithCustomScheme(String customScheme, String action,
                                                    IActionServiceHandler actionToRemove);

    /**
     * Method used to actually perform the broadcasted action of a specific scheme.
     * @param context the current context.
     * @param cardInfo cardInfo to fill out metadata with.
     * @param view the view that triggered the action.
     * @param container the container with extra metadata.
     * @param layout the base layout where actions are triggered from.
     * @param uri the URI whose scheme dictates which action service handler to use.
     * @return true if an IActionHandler identified by the uri is found. Note: has nothing to do with success or failure.
     */
    boolean openUri(Context context, CardInfo cardInfo, View view, View container, Node layout, Uri uri);

    /**
     * Method used to add a custom URL scheme made of alphanumeric characters. Note: The scheme can only be of alphanumeric
     * characters. Ex: "custom" is valid but "custom://" is not valid.
     * @param newScheme the scheme to add. Ex: "customscheme"
     */
    void registerCustomScheme(String newScheme);

    /**
     * Method used to add a default handler that handles all registered URI schemes.
     * @param defaultHandler the handler to use as the default.
     */
    void setDefaultActionServiceHandler(IActionServiceHandler defaultHandler);
}
