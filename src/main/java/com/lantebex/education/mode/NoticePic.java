package com.lantebex.education.mode;

public class NoticePic {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
