package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.Activity;
import java.util.List;

public class ActivityResponse {

    private String code;
    private List<Activity> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Activity> getData() {
        return data;
    }

    public void setData(List<Activity> data) {
        this.data = data;
    }
}
