/*
 * Shows a bottom sheet of abuse reasons and sends the chosen reason, merged into the JSON supplied
 * through setAbuseData, via AbuseApiLoader. Tapping a preset reason sends its label text at once.
 * Tapping the "others" row opens a dialog, and its typed text is sent as "<abuse_others
 * string>:<text>". While the request runs, the sheet's content view is hidden, and the callback's
 * success or failure path shows a toast and dismisses the fragment. setAbuseData must be called
 * before a reason is tapped, and the toasts use the activity captured in onCreateView.
 */
package com.yahoo.mobile.client.android.apactv.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.yahoo.mobile.client.android.abu.core.network.Unknown;
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils;
import com.yahoo.mobile.client.android.abu.core.utils.ToastType;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.api.abuse.AbuseApiLoader;
import com.yahoo.mobile.client.android.apactv.api.abuse.AbuseReportData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AbuseReportFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public final static String TAG = "AbuseReportFragment";

    private Activity activity;

    private AbuseReportData abuseReportData;

    /**
     * Wires every reason row to onClick; all five rows share this fragment as listener and are
     * told apart by view id.
     */
    private void init(View view) {

        view.findViewById(R.id.improper_content).setOnClickListener(this);
        view.findViewById(R.id.off_topic).setOnClickListener(this);
        view.findViewById(R.id.junk_content).setOnClickListener(this);
        view.findViewById(R.id.violate_copyright).setOnClickListener(this);
        view.findViewById(R.id.others).setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void sendAbuseReport(String abuseReason) {

        // Adds the reason under "reason" in the report JSON; if put throws, the JSON is sent
        // without it, taken again from abuseReportData.
        JSONObject abuseJson = null;
        try {
            abuseJson = abuseReportData.getAbuseJsonData().put("reason", abuseReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(abuseJson == null) {
            abuseJson = abuseReportData.getAbuseJsonData();
        }

        AbuseApiLoader.getInstance().sendAbuseReport(abuseJson,
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onGet(List<JSONObject> jsonObjectList) {
                        // A null list is treated as an unknown error, which reaches the same
                        // failure toast as a network error.
                        if(jsonObjectList == null) {
                            getError(Unknown.INSTANCE);
                        } else {
                            // Each returned object is judged by the hundreds digit of smp_code:
                            // 200 or 204 gives 2 and a success toast, 404 gives 4 and a failure; a
                            // missing code reads as 0 through optInt and also counts as failure.
                            for (int i = 0 ; i < jsonObjectList.size(); i++ ) {
                                int code = jsonObjectList.get(i).optInt("smp_code");
                                int code_group =  code / 100;
                                if(code_group == 2) {
                                    showReportedMessage();
                                } else {
                                    getError(Unknown.INSTANCE);
                                }
                            }
                        }
                    }

                    @Override
                    public void getError(com.yahoo.mobile.client.android.abu.core.network.Error error) {
                        showReportFailMessage();
                    }
                }
        );
    }

    /**
     * Without a Context the dialog cannot be built, so nothing happens and no report is sent.
     */
    private void showInputDialogForAbuseReason() {
        final Context context = getContext();
        if(context == null) {
            return;
        }

        final View editTextView = LayoutInflater.from(context)
                .inflate(R.layout.view_abuse_reason_edittext, null);

        final EditText editText = editTextView.findViewById(R.id.abuse_reason_input);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.abuse_reason)
                .setView(editTextView)
                .setPositiveButton(R.string.send_request, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The reason sent is the localized "others" label, a colon and the typed
                        // text, e.g. label Others and text spam gives "Others:spam".
                        final StringBuilder abuseReasonBuilder = new StringBuilder();
                        abuseReasonBuilder.append(getText(R.string.abuse_others));
                        abuseReasonBuilder.append(":");
                        abuseReasonBuilder.append(editText.getText());
                        sendAbuseReport(abuseReasonBuilder.toString());
                        // Hides the sheet's content rather than dismissing; dismissal comes later
                        // from the success or failure message.
                        View parentView = getView();
                        if(parentView != null) {
                            parentView.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.show();
        // getButton is called after show because the dialog's buttons exist only once it is shown;
        // the button starts disabled so an empty reason cannot be sent.
        final Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Keeps the send button enabled only while the field holds at least one character.
                if(text.length() > 0) {
                    positiveButton.setEnabled(true);
                } else {
                    positiveButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
    }

    /**
     * Uses the activity stored in onCreateView, so it relies on the view having been created;
     * dismiss closes the bottom sheet after the toast.
     */
    private void showReportFailMessage() {
        FujiToastUtils.INSTANCE.showMessage(activity.getString(R.string.abuse_fail), ToastType.FAIL);
        dismiss();
    }

    private void showReportedMessage() {
        FujiToastUtils.INSTANCE.showMessage(activity.getString(R.string.abuse_feedback), ToastType.SUCCESS);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        // Every row other than "others" must be a TextView, since its visible label is sent as the
        // reason.
        if(viewId == R.id.others) {
            showInputDialogForAbuseReason();
        } else {
            sendAbuseReport(((TextView) view).getText().toString());
            View parentView = getView();
            if(parentView != null) {
                parentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style is set in onCreate so it applies when the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_abuse_report, container, false);
        activity = getActivity();

        init(view);
        return view;
    }

    /**
     * Returns this so the call can be chained after construction; the data is read only when a
     * report is sent.
     */
    public AbuseReportFragment setAbuseData(AbuseReportData abuseReportData) {
        this.abuseReportData = abuseReportData;

        return this;
    }
}
