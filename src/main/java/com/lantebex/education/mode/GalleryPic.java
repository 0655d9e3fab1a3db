package com.lantebex.education.mode;

import java.io.Serializable;

public class GalleryPic implements Serializable {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
