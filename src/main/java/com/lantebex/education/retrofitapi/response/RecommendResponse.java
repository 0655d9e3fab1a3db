package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.Recommend;
import java.util.List;

public class RecommendResponse {

    private String code;
    private List<List<Recommend>> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<List<Recommend>> getData() {
        return data;
    }

    public void setData(List<List<Recommend>> data) {
        this.data = data;
    }
}
