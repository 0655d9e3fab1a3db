package com.lantebex.education.mode;

public class Versionback {

    private String url;
    private String isupdate;

    public String getUrl() {
        return url;
    }

    public String getIsupdate() {
        return isupdate;
    }
}
