package com.lantebex.education.mode;

public class Recommend {

    private int consultId;
    private String consultTitle;
    private String createDate;
    private String consultLink;
    private String consultUrl;

    public int getConsultId() {
        return consultId;
    }

    public String getConsultTitle() {
        return consultTitle;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getConsultLink() {
        return consultLink;
    }

    public String getConsultUrl() {
        return consultUrl;
    }
}
