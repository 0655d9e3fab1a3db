package com.lantebex.education.retrofitapi.response;

public class DeleteBodyMessageResonse {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
