/*
 * Builds the chat input row in code and, once getController is called, wires the send button, the
 * keyboard's send action and the field's focus to a new SoftInputController. The button and the
 * keyboard action both end in controller.send. When the field gains focus and the controller's
 * requestInput refuses, the keyboard is hidden. Until getController runs, none of these listeners
 * exist.
 */
package com.yahoo.mobile.client.android.livechat.ui.softInput;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The chat input box: an optional view at its start, the text field, a send button and an
 * optional view at its end, in one row.
 */
public class SoftInputLayout extends LinearLayout {
    private final FrameLayout startContainer;
    private final CustomEditText editText;
    private final ImageButton sendButton;
    private final FrameLayout endContainer;
    private SoftInputController controller;

    public SoftInputLayout(Context context) {
        this(context, null);
    }

    public SoftInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        startContainer = new FrameLayout(context);
        editText = new CustomEditText(context);
        // The message box: the framework's input id, so that the box is found within its window.
        editText.setId(android.R.id.input);
        // Makes the keyboard offer a send action, which the editor-action listener set in
        // getController turns into a send.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        sendButton = new ImageButton(context);
        sendButton.setImageResource(android.R.drawable.ic_menu_send);
        sendButton.setBackground(null);
        endContainer = new FrameLayout(context);
        addView(startContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the text field all the width left by the three
        // wrap-content children.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(endContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The controller of this box, with the theme applied to its text field. */
    public SoftInputController getController(Activity activity, SoftInputTheme theme) {
        editText.setBackground(theme.getInputBackground());
        editText.setInputType(theme.getInputType());
        // Each call makes a new controller, and the listeners read this field, so an earlier
        // controller stops receiving sends and focus checks.
        controller = new SoftInputController(activity, editText);
        sendButton.setOnClickListener(v -> controller.send());
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false lets other editor actions keep their default handling.
            if (actionId != EditorInfo.IME_ACTION_SEND) {
                return false;
            }
            controller.send();
            return true;
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // If the callbacks refuse input, the keyboard is hidden and the field's focus is
            // cleared as soon as it gains focus.
            if (hasFocus && !controller.requestInput()) {
                controller.hideSoftInputFromWindow();
            }
        });
        return controller;
    }

    public void setCustomStartView(View view, int width, int height) {
        setCustom(startContainer, view, width, height);
    }

    public void setCustomEndView(View view, int width, int height) {
        setCustom(endContainer, view, width, height);
    }

    /**
     * The container is emptied first, and the view is detached from any current parent, because
     * adding a view that still has a parent throws.
     */
    private static void setCustom(FrameLayout container, View view, int width, int height) {
        container.removeAllViews();
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new FrameLayout.LayoutParams(width, height));
    }
}
