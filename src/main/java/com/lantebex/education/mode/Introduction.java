package com.lantebex.education.mode;

public class Introduction {

    private String consultTitle;
    private String consultLink;
    private String consultUrl;

    public String getConsultTitle() {
        return consultTitle;
    }

    public String getConsultLink() {
        return consultLink;
    }

    public String getConsultUrl() {
        return consultUrl;
    }
}
