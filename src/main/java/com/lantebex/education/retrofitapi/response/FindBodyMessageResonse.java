package com.lantebex.education.retrofitapi.response;

import java.util.List;

public class FindBodyMessageResonse {

    private String code;
    private List<BodyMessage> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<BodyMessage> getData() {
        return data;
    }

    public void setData(List<BodyMessage> data) {
        this.data = data;
    }
}
