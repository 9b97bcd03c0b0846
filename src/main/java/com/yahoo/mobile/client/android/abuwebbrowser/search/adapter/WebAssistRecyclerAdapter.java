/*
 * Shows search-assist suggestions in a RecyclerView, adding three row kinds to the base adapter:
 * history rows, basic "DD" cards and local "DD" cards. The DD card is looked for only at position
 * 0, and setEnableSearchDD either re-runs filtering so the card can appear or removes it from the
 * top. Each holder's bind stores its AssistItem in the row view's tag under R.id.content, and
 * onClick and the extra-link listener read it back to open URLs and log click events. Basic cards
 * turn *text* or **text** into bold text, and local cards turn {{token}} into optionally colored
 * text.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.R;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.network.SearchServiceClient;
import com.yahoo.mobile.client.android.abu.core.utils.ArrayUtils;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.core.view.adapter.AssistRecyclerAdapter;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity;
import com.yahoo.mobile.client.android.abuwebbrowser.search.helper.Validator;
import com.yahoo.mobile.client.android.abuwebbrowser.search.helper.WebAssistFilter;
import com.yahoo.mobile.client.android.abuwebbrowser.search.utils.SearchDDUtils;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class WebAssistRecyclerAdapter extends AssistRecyclerAdapter {

    /**
     * Position where a DD card sits when there is one; every DD lookup in this adapter checks only
     * this index.
     */
    public static final int DD_INDEX = 0;

    /**
     * Receives the top DD row when setEnableSearchDD(false, ...) removes it from the list.
     */
    private AssistItem searchDDCache = null;

    /**
     * Created lazily by getFilter and then reused, so setEnableSearchDD can only pass its flag on
     * once this exists.
     */
    protected WebAssistFilter webAssistFilter;
    /**
     * Starts true. When false, DD rows are not bound and setEnableSearchDD drops the card from the
     * top.
     */
    protected boolean isEnableSearchDD = true;


    public WebAssistRecyclerAdapter(Context context, View view) {
        super(context, view);
    }

    @Override
    public Filter getFilter() {
        // One filter instance is built on first use and handed back on every later call.
        if(this.webAssistFilter == null) {
            this.webAssistFilter = new WebAssistFilter(this);
        }
        return webAssistFilter;
    }

    /**
     * Returns the item at DD_INDEX only if it is a basic DD card. A local DD card at the top gives
     * null, as does an empty list.
     */
    public AssistItem getSearchDDItem() {
        if(getItemCount() == 0) {
            return null;
        }
        AssistItem item = getItem(DD_INDEX);
        if(item == null) {
            return null;
        }
        if(item.getType() != ViewType.TYPE_SEARCH_DD_BASIC.ordinal()) {
            return null;
        }

        return item;
    }

    /**
     * Counterpart of getSearchDDItem for local cards. setEnableSearchDD needs it because
     * isContainsSearchDDItem reports only basic cards.
     */
    private boolean isLocalSearchDDItemAtTop() {
        if(getItemCount() == 0) {
            return false;
        }
        AssistItem item = getItem(DD_INDEX);
        return item != null && item.getType() == ViewType.TYPE_SEARCH_DD_LOCAL.ordinal();
    }

    /**
     * True only when a basic DD card is at position 0.
     */
    public boolean isContainsSearchDDItem() {
        if(this.getSearchDDItem() == null) {
            return false;
        }
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Maps the view type back to the enum by ordinal, which works only because
        // onCreateViewHolder is keyed on the same ordinals.
        ViewType type = ViewType.values()[holder.getItemViewType()];
        switch (type) {
            case TYPE_SEARCH_DD_BASIC:
            case TYPE_SEARCH_DD_LOCAL:
                // With DD off the holder is left unbound, so it keeps whatever it showed before.
                if(!isEnableSearchDD) {
                    return;
                }
                AssistItem item = getItem(position);
                String ddIntention = item.getDDIntention();
                if(holder instanceof SearchDDBasicViewHolder) {
                    SearchDDBasicViewHolder basicViewHolder = (SearchDDBasicViewHolder) holder;
                    basicViewHolder.bind(item, getConstraint());
                    // The extra-link listener is attached only when the item has links. A holder
                    // that is bound to an item without links keeps any listener it was given
                    // earlier.
                    if(!ArrayUtils.isEmpty(item.getLinks())) {
                        basicViewHolder.setOnExtraLinkClickListener(onExtraLinkClickListener);
                    }
                } else if(holder instanceof SearchDDLocalViewHolder) {
                    SearchDDLocalViewHolder localViewHolder = (SearchDDLocalViewHolder) holder;
                    localViewHolder.bind(item, getConstraint());
                }
                break;
            case TYPE_HISTORY:
                item = getItem(position);
                SearchHistoryViewHolder historyViewHolder = (SearchHistoryViewHolder) holder;
                historyViewHolder.bind(item, getConstraint());
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each DD and history type inflates its own layout from the browser module. Every other
        // type falls through to the base adapter.
        if(viewType == ViewType.TYPE_HISTORY.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.yahoo.mobile.client.android.abuwebbrowser.R.layout.item_web_assist_result, parent, false);
            return new WebAssistRecyclerAdapter.SearchHistoryViewHolder(view, this);
        } else if(viewType == ViewType.TYPE_SEARCH_DD_BASIC.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.yahoo.mobile.client.android.abuwebbrowser.R.layout.item_web_dd_basic, parent, false);
            return new WebAssistRecyclerAdapter.SearchDDBasicViewHolder(view, this);
        } else if(viewType == ViewType.TYPE_SEARCH_DD_LOCAL.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.yahoo.mobile.client.android.abuwebbrowser.R.layout.item_web_dd_local, parent, false);
            return new WebAssistRecyclerAdapter.SearchDDLocalViewHolder(view, this);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reads the item that the holder's bind stored on the row view.
        AssistItem item = (AssistItem) v.getTag(R.id.content);
        if (id == com.yahoo.mobile.client.android.abuwebbrowser.R.id.list_history_item) {
            if (hintViewListener != null) {
                String query = item.getItemText();
                hintViewListener.onHistoryItemClicked(query);
            }
        } else if (id == com.yahoo.mobile.client.android.abuwebbrowser.R.id.list_search_dd_item) {
            // The URL is opened only when it is non-empty and passes Validator.isValidURL.
            if(item != null && !TextUtils.isEmpty(item.getUrl()) && Validator.isValidURL(item.getUrl())) {
                AbuBrowserActivity.launch(v.getContext(), item.getUrl());
            }
            // log search dd click
            HashMap<String, String> param = new HashMap<>();
            param.put(Yi13nParam.CONTENT_TYPE, item.getDDIntention());
            param.put(Yi13nParam.CONTENT_NAME, item.getDDType());
            param.put(Yi13nParam.TARGET_NAME, item.getItemTitle());
            param.put(Yi13nParam.KEYWORD, getConstraint());
            param.put(Yi13nParam.PSTAID, item.getUrl());
            Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_SEARCH_ASSISTDD_CLICK, SpaceIdUtils.getSpaceId("spaceIdHomeSearch"), param);
        } else {
            super.onClick(v);
        }
    }

    public void setEnableSearchDD(boolean enableSearchDD, String constraint) {
        // The new flag is stored before both checks below, so they act on the new value.
        this.isEnableSearchDD = enableSearchDD;
        if(webAssistFilter != null) {
            webAssistFilter.setEnableSearchDD(enableSearchDD);
        }
        // if original not contains searchDD and current enableSearchDD is true, get search dd item
        if(!isContainsSearchDDItem() && isEnableSearchDD) {
            getFilter().filter(constraint);
        }
        // if original contains searchDD and current enableSearchDD is false, remove search dd item
        if((isContainsSearchDDItem() || isLocalSearchDDItemAtTop()) && !isEnableSearchDD) {
            searchDDCache = getItem(0);
            remove(0);
        }
    }

    /**
     * Row for a history entry: a title, plus the URL without its scheme and with the typed prefix
     * in bold.
     */
    static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;
        protected TextView tvUrl;
        protected ImageView ivWeb;

        SearchHistoryViewHolder(View view, View.OnClickListener clickListener) {
            super(view);
            tvTitle = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.tvTitle);
            tvUrl = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.tvUrl);
            ivWeb = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.ivWeb);

            // The adapter is passed in as the click listener, so taps reach
            // WebAssistRecyclerAdapter.onClick.
            itemView.setOnClickListener(clickListener);
        }

        void bind(AssistItem item, String query) {
            String label = item.getItemText().replace("http://", "").replace("https://", "");
            SpannableString url = new SpannableString(label);
            // Bolds the first query.length() characters without checking that they match the
            // query. For query "yah" and label "yahoo.com", "yah" is bold. If the query is as long
            // as the label or longer, nothing is bold.
            if (query.length() < url.length()) {
                url.setSpan(new StyleSpan(Typeface.BOLD), 0, query.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tvTitle.setText(item.getItemTitle());
            tvUrl.setText(url);

            // onClick reads the clicked item back from this tag.
            itemView.setTag(R.id.content, item);
        }
    }

    /**
     * Card for a basic DD result: a bold-marked title and description, an icon, an optional remote
     * badge and up to three extra links.
     */
    static class SearchDDBasicViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;
        protected TextView tvDescription;
        protected ImageView ivIcon;
        protected TextView tvIconText;
        protected TextView ivLink1;
        protected TextView ivLink2;
        protected TextView ivLink3;
        /**
         * Set by the adapter when it binds the card. Each extra-link click is reported to it after
         * the link opens.
         */
        private OnExtraLinkClickListener onExtraLinkClickListener;

        public interface OnExtraLinkClickListener {
            void onClick(View v);
        }

        SearchDDBasicViewHolder(View view, View.OnClickListener clickListener) {
            super(view);
            tvTitle = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.tvTitle);
            tvDescription = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.tvDescription);
            ivIcon = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.ivIcon);
            tvIconText = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.tvIconText);
            ivLink1 = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.ivLink1);
            ivLink2 = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.ivLink2);
            ivLink3 = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.ivLink3);

            itemView.setOnClickListener(clickListener);
        }

        private void handleTitle(AssistItem item) {
            tvTitle.setText(getBoldSpannableString(item.getItemTitle()));
        }

        /**
         * With no description the title may use two lines; with one, the title is kept to one line
         * so both fit.
         */
        private void handleDescription(AssistItem item) {
            if(TextUtils.isEmpty(item.getItemText())) {
                tvDescription.setVisibility(View.GONE);
                tvTitle.setMaxLines(2);
            } else {
                tvDescription.setText(getBoldSpannableString(item.getItemText()));
                tvDescription.setVisibility(View.VISIBLE);
                tvTitle.setMaxLines(1);
            }
        }

        private void handleIcon(AssistItem item) {
            SearchDDUtils.handleIcon(item, ivIcon, tvIconText);
        }

        /**
         * The badge URL is also stored as the title's tag, so an image that arrives late can tell
         * whether the holder has been rebound since.
         */
        private void handleBadge(AssistItem item) {
            if(TextUtils.isEmpty(item.getBadge())) {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvTitle.setTag(null);
            }else {
                Context ctx = tvTitle.getContext();
                // The badge is loaded at 18dp square and drawn 8dp from the title text, both
                // converted to pixels for the device.
                int size = DisplayUtils.toPixels(ctx, 18F);
                int padding = DisplayUtils.toPixels(ctx, 8F);
                tvTitle.setCompoundDrawablePadding(padding);
                // Clearing the drawable before the load starts keeps a recycled holder from
                // showing the previous item's badge.
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvTitle.setTag(item.getBadge());
                ImageLoader.load(item.getBadge())
                        .centerCrop()
                        .override(size, size)
                        .bitmap(ctx, new LoadOptions.OnResourceLoadListener() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap) {
                                // The bitmap arrives asynchronously, so it is applied only if the
                                // holder still shows the badge it was requested for.
                                if(!item.getBadge().equals(tvTitle.getTag())) {
                                    return;
                                }
                                Drawable drawable = new BitmapDrawable(tvTitle.getContext().getResources(), bitmap);
                                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                            }

                            @Override
                            public void onResourceFail(@NotNull Exception e) {;}
                        });
            }
        }

        /**
         * Shows one extra link and opens its URL on tap. Only a non-empty URL that passes
         * Validator.isValidURL is opened.
         */
        private void handleLinkContent(AssistItem assistItem, ExtraLink ddLink, TextView textView) {
            textView.setText(ddLink.getTitle());
            textView.setVisibility(View.VISIBLE);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ddLink != null && !TextUtils.isEmpty(ddLink.getUrl()) && Validator.isValidURL(ddLink.getUrl())) {
                        AbuBrowserActivity.launch(textView.getContext(), ddLink.getUrl());
                        if(onExtraLinkClickListener != null) {
                            // The item goes on the link view itself, because the adapter's
                            // listener reads it from the view it is given.
                            v.setTag(R.id.content, assistItem);
                            onExtraLinkClickListener.onClick(v);
                        }

                    }
                }
            });
        }

        /**
         * All three link views are hidden first, so a recycled card does not show links left over
         * from a previous item.
         */
        private void handleLinks(AssistItem item) {
            ivLink1.setVisibility(View.GONE);
            ivLink2.setVisibility(View.GONE);
            ivLink3.setVisibility(View.GONE);

            List<ExtraLink> linkItems = item.getLinks();
            if (linkItems == null || linkItems.size() == 0) {
                return;
            }
            // At most three links are shown, in list order. A fourth link or any after it is
            // ignored.
            int count = Math.min(linkItems.size(), 3);
            for (int i=0; i< count; i++) {
                ExtraLink ddLink = linkItems.get(i);
                if (i == 0) {
                    handleLinkContent(item, ddLink, ivLink1);
                } else if(i == 1) {
                    handleLinkContent(item, ddLink, ivLink2);
                } else if(i == 2) {
                    handleLinkContent(item, ddLink, ivLink3);
                }
            }
        }


        void bind(AssistItem item, String query) {
            handleTitle(item);
            handleDescription(item);
            handleIcon(item);
            handleBadge(item);
            handleLinks(item);
            itemView.setTag(R.id.content, item);
            // Each bind is logged as a display, so a rebind of the same card is logged again.
            SearchDDUtils.logSearchDdDisplay(item, query);
        }

        /**
         * Removes single or double asterisk markers and bolds the text between them. For "Best
         * **pizza** in *town*", the result reads "Best pizza in town" with "pizza" and "town" in
         * bold.
         */
        public SpannableStringBuilder getBoldSpannableString(String inputTag){
            int bracketNumber = 2;
            SpannableStringBuilder result = new SpannableStringBuilder(inputTag);
            String resultTag = inputTag;
            // The back-reference \1 requires the closing marker to be the same as the opening one.
            // The lazy (.*?) stops at the first such closing marker.
            Pattern pattern = Pattern.compile("(\\*{1,"+bracketNumber+"})(.*?)\\1");
            // Matching runs over the unchanged input, while result and inputTag shrink as each
            // token is replaced.
            Matcher matcher = pattern.matcher(resultTag);
            while ( matcher.find()){
                String tokenSource = matcher.group(0);
                String tokenName = matcher.group(2);
                // A marker pair with nothing inside, such as "****", is skipped and left as it is.
                if(TextUtils.isEmpty(tokenSource) || TextUtils.isEmpty(tokenName)) {
                    continue;
                }
                // Only the first occurrence is rewritten on each pass, so a repeated token is
                // still present here. A token that is no longer present has nothing left to
                // convert.
                if(inputTag.indexOf(tokenSource) < 0) {
                    continue;
                }
                SpannableString searchDDSpannableString = new SpannableString(tokenName);
                // make bold
                searchDDSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, tokenName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // replace
                result.replace(inputTag.indexOf(tokenSource), inputTag.indexOf(tokenSource) + tokenSource.length(), searchDDSpannableString);
                // Gives inputTag the same edit that was made to result, so indexOf on the next
                // pass gives offsets that are correct in result.
                inputTag = inputTag.replaceFirst(Pattern.quote(tokenSource), Matcher.quoteReplacement(tokenName));
            }
            return result;
        }

        public void setOnExtraLinkClickListener(OnExtraLinkClickListener onExtraLinkClickListener) {
            this.onExtraLinkClickListener = onExtraLinkClickListener;
        }
    }

    /**
     * Card for a local DD result: title, rating and provider, description, icon, a status line
     * with colored {{tokens}} and one link label.
     */
    static class SearchDDLocalViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;
        protected TextView tvDescription;
        protected ImageView ivIcon;
        protected TextView tvIconText;
        protected TextView tvStatus;
        protected TextView ivLink;
        protected RatingBar rbRatingBar;
        protected TextView tvProvider;

        SearchDDLocalViewHolder(View view, View.OnClickListener clickListener) {
            super(view);
            tvTitle = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.tvTitle);
            tvDescription = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.tvDescription);
            ivIcon = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.ivIcon);
            tvIconText = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.tvIconText);
            tvStatus = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.tvStatus);
            ivLink = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.ivLink);
            rbRatingBar = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.rbRatingBar);
            tvProvider = view.findViewById(com.yahoo.mobile.client.android.abuwebbrowser.R.id.tvProvider);

            itemView.setOnClickListener(clickListener);
        }

        private void handleTitle(AssistItem item) {
            tvTitle.setText(item.getItemTitle());
        }


        /**
         * Same replace-and-track method as getBoldSpannableString, but for {{token}} markers. Each
         * token becomes its plain text, colored when SearchDDUtils.getSearchDDTokeColor gives a
         * color string for it.
         */
        private void handleStatus(AssistItem item) {
            String tag = item.getStatus();
            SpannableStringBuilder result = new SpannableStringBuilder(tag);
            String resultTag = tag;
            // (.+?) needs at least one character, so "{{}}" is never matched and stays in the
            // text.
            Pattern pattern = Pattern.compile("(\\{{2})(.+?)(\\}{2})");
            Matcher matcher = pattern.matcher(resultTag);
            while ( matcher.find()){
                String tokenSource = matcher.group(0);
                String tokenName = matcher.group(2);
                if(TextUtils.isEmpty(tokenSource) || TextUtils.isEmpty(tokenName)) {
                    continue;
                }
                if(tag.indexOf(tokenSource) < 0) {
                    continue;
                }

                SpannableString statusSpannableString = new SpannableString(tokenName);
                String strTag = SearchDDUtils.getSearchDDTokeColor(tokenName);
                if(!TextUtils.isEmpty(strTag)) {
                    // The looked-up string is parsed with Color.parseColor, which accepts forms
                    // such as "#RRGGBB".
                    int color = Color.parseColor(strTag);
                    // add color
                    statusSpannableString.setSpan(new ForegroundColorSpan(color), 0, tokenName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                // replace
                result.replace(tag.indexOf(tokenSource), tag.indexOf(tokenSource) + tokenSource.length(), statusSpannableString);
                // Keeps tag's offsets in step with result after each replacement, in the same way
                // as the basic card's bold parser.
                tag = tag.replaceFirst(Pattern.quote(tokenSource), Matcher.quoteReplacement(tokenName));
            }
            tvStatus.setText(result);
        }

        /**
         * Only the first link's title is shown here, and no click handler is attached to it.
         */
        private void handleLinks(AssistItem item) {
            ivLink.setVisibility(View.GONE);

            List<ExtraLink> linkItems = item.getLinks();
            if (linkItems == null || linkItems.size() == 0) {
                return;
            }
            int count = 1;
            for (int i=0; i< count; i++) {
                ExtraLink ddLink = linkItems.get(i);
                if (i == 0) {
                    ivLink.setText(ddLink.getTitle());
                    ivLink.setVisibility(View.VISIBLE);
                }
            }
        }

        private void handleDescription(AssistItem item) {
            if(TextUtils.isEmpty(item.getItemText())) {
                tvDescription.setVisibility(View.GONE);
            } else {
                tvDescription.setText(item.getItemText());
                tvDescription.setVisibility(View.VISIBLE);
            }
        }

        private void handleIcon(AssistItem item) {
            SearchDDUtils.handleIcon(item, ivIcon, tvIconText);
        }

        @SuppressLint("DefaultLocale")
        private void handleRating(AssistItem item) {
            // Rating bar and provider start hidden, so a recycled card shows neither unless this
            // item's rating supplies them.
            rbRatingBar.setVisibility(View.GONE);
            tvProvider.setVisibility(View.GONE);

            SearchServiceClient.Rating ratingObj = item.getRating();
            if (ratingObj != null) {
                float avg = ratingObj.getAvg() != null ? (float) ratingObj.getAvg().doubleValue() : 0.0f;
                int maxRange = 0;
                // A range counts only when it has exactly two values. The second is taken as the
                // maximum and sets the number of stars.
                if (ratingObj.getRange() != null && ratingObj.getRange().size() == 2) {
                    maxRange = ratingObj.getRange().get(1).intValue();
                }
                int count = ratingObj.getCount() != null ? ratingObj.getCount().intValue() : 0;
                String provider = ratingObj.getProvider();

                // For range [1, 5], avg 4.5, count 120 and provider "foo", all checks pass and 5
                // stars are shown with 4.5 filled.
                boolean validAvg = 0.0 < avg && avg <= maxRange;
                // dont show tripadvisor and yelp rating bar
                if(!"tripadvisor".equalsIgnoreCase(provider) &&
                        !"yelp".equalsIgnoreCase(provider) &&
                        count != 0 && maxRange != 0 && validAvg) {
                    rbRatingBar.setNumStars(maxRange);
                    rbRatingBar.setRating(avg);
                    rbRatingBar.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(provider)) {
                    String countStr;
                    // Counts below 10000 use grouping separators, so 9999 shows as "9,999". 12345
                    // shows as "12.3k" and 2500000 as "2.5M". The default locale decides the
                    // separators.
                    if (count < 10000) {
                        countStr = String.format("%,d", count);
                    } else if (count < 1000000) {
                        countStr = String.format("%.1fk", count / 1000.0f);
                    } else {
                        countStr = String.format("%.1fM", count / 1000000.0f);
                    }
                    // Gives text such as "foo (120)". It is shown even when the star bar is hidden
                    // for that provider.
                    tvProvider.setText(String.format("%s (%s)", provider, countStr));
                    tvProvider.setVisibility(View.VISIBLE);
                }
            }
        }


        void bind(AssistItem item, String query) {
            handleTitle(item);
            handleRating(item);
            handleDescription(item);
            handleIcon(item);
            handleStatus(item);
            handleLinks(item);
            itemView.setTag(R.id.content, item);
            SearchDDUtils.logSearchDdDisplay(item, query);
        }
    }

    /**
     * Logs a click on one of a basic card's extra links, using the item that handleLinkContent put
     * on the tapped view. It logs the same event as a card click and also sends the link's label
     * as the target type.
     */
    private final SearchDDBasicViewHolder.OnExtraLinkClickListener onExtraLinkClickListener = new SearchDDBasicViewHolder.OnExtraLinkClickListener() {
        @Override
        public void onClick(View v) {
            AssistItem item = (AssistItem) v.getTag(R.id.content);
            HashMap<String, String> param = new HashMap<>();
            param.put(Yi13nParam.CONTENT_TYPE, item.getDDIntention());
            param.put(Yi13nParam.CONTENT_NAME, item.getDDType());
            param.put(Yi13nParam.TARGET_NAME, item.getItemTitle());
            param.put(Yi13nParam.TARGET_TYPE, ((TextView) v).getText().toString());
            param.put(Yi13nParam.KEYWORD, getConstraint());
            param.put(Yi13nParam.PSTAID, item.getUrl());

            Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_SEARCH_ASSISTDD_CLICK, SpaceIdUtils.getSpaceId("spaceIdHomeSearch"), param);
        }
    };
}
