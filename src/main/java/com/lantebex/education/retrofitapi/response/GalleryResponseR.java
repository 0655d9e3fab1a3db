package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.GalleryObj;

public class GalleryResponseR {

    private String code;
    private String msg;
    private GalleryObj data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public GalleryObj getData() {
        return data;
    }

    public void setData(GalleryObj data) {
        this.data = data;
    }
}
