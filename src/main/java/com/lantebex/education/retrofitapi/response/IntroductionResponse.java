package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.Introduction;
import java.util.List;

public class IntroductionResponse {

    private String code;
    private List<Introduction> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Introduction> getData() {
        return data;
    }

    public void setData(List<Introduction> data) {
        this.data = data;
    }
}
