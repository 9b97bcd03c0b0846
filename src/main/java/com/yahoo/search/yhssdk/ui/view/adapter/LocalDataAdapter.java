/*
 * Shows local business results in a RecyclerView and opens LocalPreviewActivity for a tapped row.
 * The result list lives in a static field so the static LocalViewHolder can hand the whole list
 * and the tapped position to the preview screen. Creating a new adapter replaces that list for
 * every instance and holder. Callers change the list through add, appendLocalItems, remove and
 * clear, and each of these sends the matching RecyclerView notification.
 */
package com.yahoo.search.yhssdk.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.command.LocalData;
import com.yahoo.search.yhssdk.ui.view.LocalPreviewActivity;
import com.yahoo.search.yhssdk.ui.view.custom.RatingView;
import com.yahoo.search.yhssdk.utils.LocalUtils;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.ArrayList;

/**
 * Local search result recylerview adapter. Handles displaying local responses.
 */
public class LocalDataAdapter extends RecyclerView.Adapter<LocalDataAdapter.LocalViewHolder> {
    public static ArrayList<LocalData> localItems;

    //Initialise the data list.
    public LocalDataAdapter(ArrayList<LocalData> localItems) {
        this.localItems = localItems;
    }

    //Add a single data item.
    public void add(int position, LocalData item) {
        localItems.add(position, item);
        notifyItemInserted(position);
    }

    //Appended the newly fetched results to our current data list.
    public void appendLocalItems(ArrayList<LocalData> newLocalData, int positionChange) {
        // addAll appends, so with 10 items and 5 new ones the new rows are 10 to 14, and the
        // announced range matches them only when positionChange is 10.
        localItems.addAll(newLocalData);
        // Announces as many inserted rows as newLocalData holds, starting at positionChange.
        notifyItemRangeInserted(positionChange, newLocalData.size());
    }

    //Re-init the data list.
    public void clear() {
        localItems.clear();
        notifyDataSetChanged();
    }

    //Return the raw data list.
    public ArrayList<LocalData> getAllItems() {
        // Returns the shared list itself, so changes made through it bypass the adapter's
        // notifications.
        return localItems;
    }


    @Override
    public int getItemCount() {
        return localItems.size();
    }


    //Called for removing a data item.
    public void remove(LocalData item) {
        // The index is looked up by equals before removal so that the same position is reported to
        // the RecyclerView.
        int position = localItems.indexOf(item);
        localItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(final LocalViewHolder holder, int position) {
        LocalData localData = localItems.get(position);
        //Store the data item as the tag of the item view.
        holder.itemView.setTag(localData);

        String name = localData.getTitle();
        holder.nameView.setText(name);
        String rating = localData.getRating();
        String reviewSource = localData.getReviewSource();
        // Rating icons are set only for a non-empty rating whose source is Yelp or Yahoo, compared
        // ignoring case. Otherwise the rating view is left as it was.
        if (!TextUtils.isEmpty(rating)) {
            if (reviewSource.equalsIgnoreCase("yelp")) {
                RatingView ratingView = holder.ratingView;
                LocalUtils.setYelpRatingIcon(ratingView, rating, ratingView.getContext());
            }
            if (reviewSource.equalsIgnoreCase("yahoo")) {
                RatingView ratingView = holder.ratingView;
                LocalUtils.setYahooRatingIcon(ratingView, rating, ratingView.getContext());
            }
        }
        if (!TextUtils.isEmpty(localData.getNumberOfReviews())) {
            String numReviews = localData.getNumberOfReviews();
            holder.reviewCountView.setText(numReviews);
        } else {
            holder.reviewCountView.setText("");
        }
        if (!TextUtils.isEmpty(localData.getSymbolicPrice())) {
            // The symbolic price arrives as text holding an integer level, which LocalUtils turns
            // into display text. A non-numeric value throws NumberFormatException here.
            int priceRange = Integer.valueOf(localData.getSymbolicPrice());
            String priceText = LocalUtils.getSymbolicPriceText(priceRange);
            holder.priceView.setText(priceText);
        } else {
            holder.priceView.setText("");
        }
        if (!TextUtils.isEmpty(localData.getDistance())) {
            // Distance is shown with an mi suffix; for example, "1.2" becomes "1.2mi".
            String distance = localData.getDistance() + "mi";
            holder.distanceView.setText(distance);
        } else {
            holder.distanceView.setText("");
        }

        if (!TextUtils.isEmpty(localData.getAddress())) {
            String address = localData.getAddress();
            holder.addressView.setText(address);
        } else {
            holder.addressView.setText("");
        }

        // Fields that are empty are cleared, so a recycled row does not keep the text from its
        // previous item.
        if (!TextUtils.isEmpty(localData.getIsopen())) {
            String openStatus = localData.getIsopen();
            TextView openStatusView = holder.openStatusView;
            LocalUtils.setIsOpenText(openStatusView, openStatus, openStatusView.getContext());
        } else {
            holder.openStatusView.setText("");
        }

        //Fetch thumbnails with Glide.
        Context context = holder.thumbView.getContext();
        ImageView thumbView = holder.thumbView;
        if (!TextUtils.isEmpty(localData.getPhotourl())) {
            String photoUrl = localData.getPhotourl();
            Glide.with(context)
                    .load(photoUrl)
                    .into(thumbView);
        } else {
            // Rows without a photo URL get the default icon, so a recycled row does not keep the
            // previous item's thumbnail.
            thumbView.setImageDrawable(context.getResources().getDrawable(R.drawable.yssdk_local_list_default_icon));
        }
    }



    @Override
    public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, because the RecyclerView adds the view
        // itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yssdk_local_list_item, parent, false);
        LocalViewHolder vh = new LocalViewHolder(v);
        return vh;
    }

    public static final class LocalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final ImageView thumbView;
        public final TextView nameView;
        public final RatingView ratingView;
        public final TextView reviewCountView;
        public final TextView priceView;
        public final TextView openStatusView;
        public final TextView distanceView;
        public final TextView addressView;

        public LocalViewHolder(View v) {
            super(v);
            // The whole row is the click target, and the holder acts as its own listener.
            v.setOnClickListener(this);
            this.thumbView = (ImageView) v.findViewById(R.id.local_result_thumb);
            this.nameView = (TextView) v.findViewById(R.id.name);
            this.ratingView = (RatingView) v.findViewById(R.id.rating);
            this.reviewCountView = (TextView) v.findViewById(R.id.nrating);
            this.priceView = (TextView) v.findViewById(R.id.symbolic_price);
            TextView priceSeparator = (TextView) v.findViewById(R.id.separator_1);
            TextView stateSeparator = (TextView) v.findViewById(R.id.separator_2);
            this.openStatusView = (TextView) v.findViewById(R.id.isopen);
            this.distanceView = (TextView) v.findViewById(R.id.distance);
            this.addressView = (TextView) v.findViewById(R.id.address);
            TextView typeView = (TextView) v.findViewById(R.id.type);
        }

        @Override
        public void onClick(View view) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
            // The row as currently laid out; it is sent as local_position alongside the full list.
            int position = getLayoutPosition();
            Context context = view.getContext();
            Context applicationContext = context.getApplicationContext();
            // The intent is built with the application context but started from the view's
            // context.
            Intent detailIntent = new Intent(applicationContext, LocalPreviewActivity.class);
            // The tag is set in onBindViewHolder, so only bound rows start the preview. The extras
            // carry the complete static list and the tapped position, not just the tapped item.
            if (view.getTag() != null) {
                detailIntent.putParcelableArrayListExtra("localdata", localItems);
                detailIntent.putExtra("local_position", position);
                view.getContext().startActivity(detailIntent);
            }
        }
    }
}
