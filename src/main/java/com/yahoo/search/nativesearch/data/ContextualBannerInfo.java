package com.yahoo.search.nativesearch.data;

/**
 * The contextual banner that the Data API offers for an article: its action link and text, the
 * article category, the query the link searches for, and the promotion title and message.
 */
public class ContextualBannerInfo {

    private final String actionLink;
    private final String actionText;
    private final String articleCategory;
    private final String articleQueryText;
    private final String promoMessage;
    private final String promoTitle;

    public ContextualBannerInfo(String actionLink, String actionText, String articleCategory,
            String articleQueryText, String promoMessage, String promoTitle) {
        this.actionLink = actionLink;
        this.actionText = actionText;
        this.articleCategory = articleCategory;
        this.articleQueryText = articleQueryText;
        this.promoMessage = promoMessage;
        this.promoTitle = promoTitle;
    }

    public String getActionLink() {
        return actionLink;
    }

    public String getActionText() {
        return actionText;
    }

    public String getArticleCategory() {
        return articleCategory;
    }

    public String getArticleQueryText() {
        return articleQueryText;
    }

    public String getPromoMessage() {
        return promoMessage;
    }

    public String getPromoTitle() {
        return promoTitle;
    }
}
