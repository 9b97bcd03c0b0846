/*
 * Shows a widget's section title with an optional link view that passes the model's deep link to
 * the callbacks when tapped. bind(Model) stores the deep link as a tag on the link view, and
 * onClick reads that tag back instead of keeping a field. onCreate must run before bind so the two
 * text views are found.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class WidgetTitleViewHolder extends ViewHolder<String, WidgetStreamCallbacks> implements View.OnClickListener {
    private static final String TAG = "WidgetTitleViewHolder";

    public interface Model extends VHModel {
        String getTitle();
        String getDeepLink();
        int getTitleTextSize();
    }

    private TextView tvTitle;
    private TextView tvDeepLink;

    public WidgetTitleViewHolder(@NonNull Context context, int layout) {
        super(context, layout);
    }

    @Override
    public void bind(String item) {

    }

    @Override
    public void onClick(View view) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
        // Only clicks on the link view are acted on; any other view is ignored.
        if (view.getId() == R.id.tvDeeplink) {
            String deepLink = (String) view.getTag(R.id.content);

            if (getCallbacks() != null && deepLink != null) {
                HashMap<String, String> data = new HashMap<>();
                // The event is named "more_click", with module_id added when logger info is
                // present.
                data.put("event_name", "more_click");
                if (getLoggerInfo() != null) {
                    data.put("module_id", getLoggerInfo().get("module_id"));
                }
                getCallbacks().onDeepLinkClick(deepLink, data);
            } else {
                Log.e(TAG, "getCallbacks() == null");
            }
        }
    }

    @Override
    protected void onCreate(View itemView) {
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvDeepLink = itemView.findViewById(R.id.tvDeeplink);
    }

    public void bind(Model model) {
        tvTitle.setText(model.getTitle());

        String deepLink = model.getDeepLink();
        // StringUtils.isEmpty treats null and "" alike, so either one hides the link view.
        boolean hasDeepLink = !StringUtils.isEmpty(deepLink);
        // TextView.setTextSize(float) reads the int as scaled pixels.
        tvTitle.setTextSize(model.getTitleTextSize());
        tvDeepLink.setVisibility(hasDeepLink ? View.VISIBLE : View.GONE);
        tvDeepLink.setOnClickListener(this);
        // Stored under the content id even when empty, so onClick always reads the value from the
        // latest bind.
        tvDeepLink.setTag(R.id.content, deepLink);
    }

}
