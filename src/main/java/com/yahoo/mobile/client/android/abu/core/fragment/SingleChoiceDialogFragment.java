/*
 * Shows a titleless dialog with one radio button per choice and reports the pick, or a cancel, to
 * a SingleChoiceListener together with a request id. Callers set the choices, default index,
 * title, button style and scroll behavior before showing it, and onCreateView builds the radio
 * group from them and wires the buttons. In cancel-only mode a tap on a choice reports and
 * dismisses at once; otherwise the OK button reports the checked choice. The listener is cleared
 * after its first callback, and onDestroyView turns a close without any report into onCanceled
 * unless the activity is only changing configuration.
 */
package com.yahoo.mobile.client.android.abu.core.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.yahoo.mobile.client.android.abu.core.R;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialogFragment extends AppCompatDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public static final String TAG = "SingleChoiceDialogFragment";

    /**
     * TYPE_ONE_BUTTON shows only OK, TYPE_CANCEL_BUTTON shows only Cancel and selects on tap, and
     * TYPE_TWO_BUTTON or any other value shows both buttons.
     */
    public static final int TYPE_ONE_BUTTON = 0;
    public static final int TYPE_TWO_BUTTON = 1;
    public static final int TYPE_CANCEL_BUTTON = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_ONE_BUTTON, TYPE_TWO_BUTTON, TYPE_CANCEL_BUTTON})
    public @interface BUTTON_TYPE {}

    /**
     * The request id travels in the arguments, and the other keys are used for saved state.
     */
    private static final String KEY_TITLE       = "key_title";
    private static final String KEY_REQ_ID      = "key_req_id";
    private static final String KEY_CHOICE_LIST = "key_choice_list";
    private static final String KEY_BUTTON_TYPE = "key_button_type";
    private static final String KEY_INDEX       = "key_index";

    /**
     * Echoed back in every callback; it is 0 when the fragment was created without arguments.
     */
    private int reqId;
    private String title;
    private TextView tvTitle;
    /**
     * Default checked index, where -1 checks nothing; user taps do not change it, so this default
     * is what gets saved and restored.
     */
    private int index = -1;
    private int buttonType = TYPE_TWO_BUTTON;
    private List<String> choiceList;
    private RadioGroup radioGroup;
    /**
     * When false, the scroll view wraps its content instead of keeping the layout's height.
     */
    private boolean fixedScrollViewHeight = true;

    /**
     * Set by setListener or in onAttach, and cleared after its first callback so that no second
     * report follows.
     */
    private SingleChoiceListener listener;

    /**
     * Adds one radio button per choice and does nothing when no choices were set. Each button's id
     * is its list index, so a checked id equals the chosen position. Walking backwards while
     * inserting at position 0 keeps list order: for A, B, C it adds C, then B before it, then A,
     * ending as A, B, C with ids 0, 1 and 2.
     */
    private void fillChoice() {
        if (this.choiceList == null) {
            return;
        }

        for (int i = this.choiceList.size() - 1; i >= 0; --i) {
            String content = this.choiceList.get(i);
            MaterialRadioButton radioButton = new MaterialRadioButton(getContext());
            radioButton.setText(content);
            radioButton.setId(i);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // A bottom margin of 17 dp converted to pixels, for example 34 px at a display density
            // of 2.
            params.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics()));
            radioGroup.addView(radioButton, 0, params);
        }
    }

    /**
     * return instance by default arguments.
     *
     * @return custom {@code SingleChoiceDialogFragment} instance.
     */
    public static SingleChoiceDialogFragment getInstance() {
        // No arguments are set, so reqId stays 0.
        return new SingleChoiceDialogFragment();
    }

    /**
     * Shows, hides and wires the buttons according to buttonType and places Cancel; radioGroup
     * must already be assigned.
     */
    private void initButtonLayout(View v) {
        View btnOk = v.findViewById(R.id.btnOk);
        View btnCancel = v.findViewById(R.id.btnCancel);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnCancel.getLayoutParams();

        switch (this.buttonType) {
            case TYPE_ONE_BUTTON:
                btnOk.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnOk.setOnClickListener(this);
                btnCancel.setOnClickListener(null);
                // The pick waits for OK here, so a tap on a choice is not reported.
                radioGroup.setOnCheckedChangeListener(null);

                layoutParams.addRule(RelativeLayout.LEFT_OF, btnOk.getId());
                layoutParams.rightMargin = 0;
                btnCancel.setLayoutParams(layoutParams);
                break;
            case TYPE_CANCEL_BUTTON:
                btnOk.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnOk.setOnClickListener(null);
                btnCancel.setOnClickListener(this);
                // With no OK button, a tap on a choice counts as the selection.
                radioGroup.setOnCheckedChangeListener(this);

                // Cancel on its own sits at the right edge with the standard action margin.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dialog_action_margin_to_edge);
                btnCancel.setLayoutParams(layoutParams);
                break;
            case TYPE_TWO_BUTTON:
            default:
                btnOk.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                btnOk.setOnClickListener(this);
                btnCancel.setOnClickListener(this);
                radioGroup.setOnCheckedChangeListener(null);

                // Cancel sits left of OK with no extra margin.
                layoutParams.addRule(RelativeLayout.LEFT_OF, btnOk.getId());
                layoutParams.rightMargin = 0;
                btnCancel.setLayoutParams(layoutParams);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent fragment that implements the listener wins over the activity, and either one
        // replaces a listener given through setListener; if neither implements it, that listener
        // is kept.
        if (getParentFragment() instanceof SingleChoiceListener) {
            this.listener = (SingleChoiceListener) getParentFragment();
        } else if (getActivity() instanceof SingleChoiceListener) {
            this.listener = (SingleChoiceListener) getActivity();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (this.listener != null) {
            // checkedId is the tapped button's id, which fillChoice set to its index.
            this.listener.onSelected(this.reqId, checkedId, this.choiceList);
            // Clearing the listener before dismissing keeps onDestroyView from also reporting a
            // cancel.
            this.listener = null;
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        if (v.getId() == R.id.btnOk) {
            // This is -1 when nothing is checked, and that value is passed to onSelected
            // unchanged.
            int checkedId = radioGroup.getCheckedRadioButtonId();

            if (this.listener != null) {
                this.listener.onSelected(this.reqId, checkedId, this.choiceList);
                this.listener = null;
            }

        } else if (v.getId() == R.id.btnCancel){
            if (this.listener != null) {
                this.listener.onCanceled(this.reqId);
                this.listener = null;
            }
        }
        // Every click dismisses, even when no listener is set.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state restores the choices, title, style and default index. reqId comes only from
        // the arguments and defaults to 0, while the listener and fixedScrollViewHeight are not
        // saved.
        if (savedInstanceState != null) {
            choiceList = savedInstanceState.getStringArrayList(KEY_CHOICE_LIST);
            this.title = savedInstanceState.getString(KEY_TITLE);
            buttonType = savedInstanceState.getInt(KEY_BUTTON_TYPE);
            index = savedInstanceState.getInt(KEY_INDEX);
        }

        Bundle b = getArguments();
        if (b != null) {
            reqId = b.getInt(KEY_REQ_ID, 0);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Remove the title line
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_single_choice, null);

        radioGroup = (RadioGroup)mainView.findViewById(R.id.rgSingleChoice);

        fillChoice();

        // Checking the default before initButtonLayout attaches the change listener keeps
        // cancel-only mode from treating it as a tap and dismissing at once; an index of -1 clears
        // the selection.
        radioGroup.check(index);

        if (!fixedScrollViewHeight) {
            View scrollView = mainView.findViewById(R.id.svScroll);
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(params);
        }

        initButtonLayout(mainView);

        tvTitle = (TextView)mainView.findViewById(R.id.title);
        // A null or empty title hides the title view.
        if (this.title != null && !this.title.isEmpty()) {
            tvTitle.setText(this.title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A view destroyed without a report, for example after a back press, counts as a cancel. A
        // configuration change does not count, since the dialog is rebuilt, and the cancel is also
        // reported when there is no activity.
        if (this.listener != null && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            this.listener.onCanceled(this.reqId);
            this.listener = null;
        }

        // Detaches this fragment from the radio group of the view being discarded.
        radioGroup.setOnCheckedChangeListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because the bundle stores string lists only in that type.
        outState.putStringArrayList(KEY_CHOICE_LIST, choiceList != null ? new ArrayList<>(choiceList) : null);
        outState.putString(KEY_TITLE, title);
        outState.putInt(KEY_BUTTON_TYPE, buttonType);
        outState.putInt(KEY_INDEX, index);
    }

    /**
     * Set the button style, defaults is {@link #TYPE_TWO_BUTTON}.
     *
     * @param type One of {@link #TYPE_ONE_BUTTON} or {@link #TYPE_TWO_BUTTON} or {@link #TYPE_CANCEL_BUTTON}.
     */
    public void setButtonStyle(@BUTTON_TYPE int type) {
        this.buttonType = type;
    }

    public void setChoices(List<String> choices) {
        this.choiceList = choices;
    }

    /**
     * Set the default selected item.
     *
     * @param index The index of the selected item. 0 to n-1. -1 for no item selected.
     */
    public void setDefaultSelected(int index) {
        this.index = index;
    }

    /**
     * Keep the scroll view at a fixed height.
     *
     * @param isFixed Default is set to true. If it is set to false, the scroll view will set to wrap content.
     */
    public void setFixedScrollViewHeight(boolean isFixed) {
        this.fixedScrollViewHeight = isFixed;
    }

    public void setListener(SingleChoiceListener listener) {
        // Null is ignored, so this method cannot clear a listener.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Set the title of the dialog
     *
     * @param title title text, or null if there's no title to be displayed
     */
    public void setTitle(String title) {
        this.title = title;
        // Once the view exists, the title shown on screen is updated as well.
        if (this.tvTitle != null) {
            this.tvTitle.setText(title);
        }
    }

    /**
     * Get the SingleChoiceDialogFragment instance
     *
     * @param reqId request ID which will send back through the callback
     */
    public static SingleChoiceDialogFragment getInstance(int reqId) {
        // The id is kept in the arguments so it survives recreation.
        Bundle b = new Bundle();
        b.putInt(KEY_REQ_ID, reqId);

        SingleChoiceDialogFragment fragment = new SingleChoiceDialogFragment();
        fragment.setArguments(b);
        return fragment;
    }

    // callback for dialog
    public interface SingleChoiceListener {
        void onSelected(int reqId, int selected, List<String> choices);
        void onCanceled(int reqId);
    }
}
