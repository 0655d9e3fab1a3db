package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.GalleryObj;
import java.util.List;

public class GalleryResponse {

    private String code;
    private List<GalleryObj> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<GalleryObj> getData() {
        return data;
    }

    public void setData(List<GalleryObj> data) {
        this.data = data;
    }
}
