package com.lantebex.education.retrofitapi.response;

public class UploadBodyMessageRespone {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
