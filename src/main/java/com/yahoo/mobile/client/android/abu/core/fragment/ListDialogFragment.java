/*
 * Shows a titleless dialog that lists the given strings above a Cancel button. getInstance stores
 * the array in the arguments, onCreate reads it, and onCreateView binds it to a ListView through
 * an adapter that recolors each row. A row tap reports its position to the
 * OnListItemClickedListener, and only the Cancel button dismisses the dialog.
 */
package com.yahoo.mobile.client.android.abu.core.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.core.R;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class ListDialogFragment extends AppCompatDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String TAG = "ListDialogFragment";

    // keys
    private static final String KEY_STRING_ARRAY = "key_string_array";

    // items
    private String[] stringArray;
    private ListView listView;
    private TextView tvBtnCancel;

    // interface
    private OnListItemClickedListener listener;

    public static ListDialogFragment getInstance(String[] strArray) {
        ListDialogFragment f = new ListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY_STRING_ARRAY, strArray);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onClick(View v) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        // Clicks on any view other than Cancel are ignored.
        int id = v.getId();
        if (id == R.id.btnCancel) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read after the saved state and overwrite it whenever they exist, so
        // the saved copy is used only when the fragment has no arguments.
        if (savedInstanceState != null) {
            stringArray = savedInstanceState.getStringArray(KEY_STRING_ARRAY);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            stringArray = bundle.getStringArray(KEY_STRING_ARRAY);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.core_fragment_list_dialog, null);

        listView = (ListView) mainView.findViewById(R.id.list);

        // The adapter wraps stringArray, so the array must already be set from the arguments or
        // the saved state when the view is built.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(),
                android.R.layout.simple_list_item_1,
                stringArray
        ) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so the cast holds, and every new or
                // recycled row gets the primary text color.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.text_primary_color));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        tvBtnCancel = (TextView) mainView.findViewById(R.id.btnCancel);
        tvBtnCancel.setOnClickListener(this);

        return mainView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The zero-based row position matches the array index; the dialog stays open after the
        // callback.
        if (listener != null) {
            listener.onListItemClick(position);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved alongside the copy already held in the arguments.
        outState.putStringArray(KEY_STRING_ARRAY, stringArray);
    }

    /**
     * Set the item click listener.
     */
    public void setOnListItemClickedListener(OnListItemClickedListener l) {
        // Held only in a field, so it has to be set again whenever the fragment is recreated.
        this.listener = l;
    }

    /**
     * Listener interface for ListItem to call.
     */
    public interface OnListItemClickedListener {
        void onListItemClick(int index);
    }
}
