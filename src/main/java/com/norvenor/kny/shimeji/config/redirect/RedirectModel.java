/*
 * Holds a redirect prompt: an enable flag, a title, a message and a target URL. There is no
 * no-argument constructor, so every instance is built with all four values. The setters return
 * this for chaining.
 */
package com.norvenor.kny.shimeji.config.redirect;

public class RedirectModel {

    public boolean enable;
    public String title;
    public String message;
    public String redirectUrl;

    /**
     * The parameter order is enable, title, message, redirectUrl. The two String parameters title
     * and message can be swapped without a compile error.
     */
    public RedirectModel(boolean enable, String title, String message, String redirectUrl) {
        this.enable = enable;
        this.title = title;
        this.message = message;
        this.redirectUrl = redirectUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return enable;
    }

    public RedirectModel setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public RedirectModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public RedirectModel setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public RedirectModel setTitle(String title) {
        this.title = title;
        return this;
    }
}
