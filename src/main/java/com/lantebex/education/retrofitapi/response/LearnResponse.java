package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.LearnObj;
import java.util.List;

public class LearnResponse {

    private String code;
    private List<LearnObj> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<LearnObj> getData() {
        return data;
    }

    public void setData(List<LearnObj> data) {
        this.data = data;
    }
}
