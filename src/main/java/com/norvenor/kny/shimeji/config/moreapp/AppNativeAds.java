/*
 * Holds one app listing shown like a native ad: title, text, icon and main image URLs, package
 * name, star rating and user count. The setters return this for chaining, and the fields are also
 * public.
 */
package com.norvenor.kny.shimeji.config.moreapp;

public class AppNativeAds {

    public String title;

    public String text;

    public String iconUrl;

    public String mainImageUrl;

    public String packageName;

    /**
     * Any double is accepted. No rating range is enforced here.
     */
    public double stars;

    public long numberOfUser;

    public AppNativeAds() {
    }

    /**
     * The two image URLs are adjacent String parameters (iconUrl, then mainImageUrl), so swapping
     * them compiles without error.
     */
    public AppNativeAds(String title, String text, String iconUrl, String mainImageUrl, String packageName, double stars, long numberOfUser) {
        this.title = title;
        this.text = text;
        this.iconUrl = iconUrl;
        this.mainImageUrl = mainImageUrl;
        this.packageName = packageName;
        this.stars = stars;
        this.numberOfUser = numberOfUser;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public long getNumberOfUser() {
        return numberOfUser;
    }

    public String getPackageName() {
        return packageName;
    }

    public double getStars() {
        return stars;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public AppNativeAds setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public AppNativeAds setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
        return this;
    }

    public AppNativeAds setNumberOfUser(long numberOfUser) {
        this.numberOfUser = numberOfUser;
        return this;
    }

    public AppNativeAds setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public AppNativeAds setStars(double stars) {
        this.stars = stars;
        return this;
    }

    public AppNativeAds setText(String text) {
        this.text = text;
        return this;
    }

    public AppNativeAds setTitle(String title) {
        this.title = title;
        return this;
    }
}
