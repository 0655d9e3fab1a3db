/*
 * Plain data holder for one advertisement: four string fields exposed only through getters and
 * setters, all null until set.
 */
package com.lantebex.education.retrofitapi.response;

/**
 * 获取广告
 */

public class AdvertisingData {
    private String advertId;
    private String advertIdTitle;
    /**
     * Stored as a plain string; nothing here checks that it is a valid URL.
     */
    private String advertIdUrl;
    private String picUrl;

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getAdvertIdTitle() {
        return advertIdTitle;
    }

    public void setAdvertIdTitle(String advertIdTitle) {
        this.advertIdTitle = advertIdTitle;
    }

    public String getAdvertIdUrl() {
        return advertIdUrl;
    }

    public void setAdvertIdUrl(String advertIdUrl) {
        this.advertIdUrl = advertIdUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
