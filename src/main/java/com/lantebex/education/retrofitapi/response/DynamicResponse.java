package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.Dynamic;
import java.util.List;

public class DynamicResponse {

    private String code;
    private List<Dynamic> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Dynamic> getData() {
        return data;
    }

    public void setData(List<Dynamic> data) {
        this.data = data;
    }
}
