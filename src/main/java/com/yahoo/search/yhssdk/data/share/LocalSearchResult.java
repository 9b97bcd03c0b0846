/*
 * Holds one local search result as plain strings: a title, an address, a rating, a review count
 * and a symbolic price. Every field is public and mutable, so the getters and setters read and
 * write the same values that callers can also reach directly.
 */
package com.yahoo.search.yhssdk.data.share;

public class LocalSearchResult {
    public String title;
    public String address;
    public String rating;
    public String numberOfReviews;
    public String symbolicPrice;

    public String getAddress() {
        return address;
    }

    public String getNumberOfReviews() {
        return numberOfReviews;
    }

    public String getRating() {
        return rating;
    }

    public String getSymbolicPrice() {
        return symbolicPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNumberOfReviews(String numberOfReviews) {
        this.numberOfReviews = numberOfReviews;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSymbolicPrice(String symbolicPrice) {
        this.symbolicPrice = symbolicPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
