package com.lantebex.education.mode;

import java.io.Serializable;

public class DynamicPic implements Serializable {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
