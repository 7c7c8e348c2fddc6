/*
 * Holds one update notice: whether it is enabled, a numeric version code, a display version name,
 * a title and a message. Fields are public and can be set through the constructor or through
 * setters that each return the same instance, so several changes can be chained in one expression.
 */
package com.norvenor.kny.shimeji.config.update;

public class UpdateModel {
    public boolean enable;
    public long versionCode;
    public String versionName;
    public String title;
    public String message;

    public UpdateModel(boolean enable, long versionCode, String versionName, String title, String message) {
        this.enable = enable;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.title = title;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Returns this object rather than a copy, so a chain such as setTitle(...).setMessage(...)
     * changes one single instance.
     */
    public UpdateModel setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public UpdateModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public UpdateModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateModel setVersionCode(long versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public UpdateModel setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }
}
