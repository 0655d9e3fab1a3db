package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.DangerousObj;
import java.util.List;

public class DangerousResponse {

    private String code;
    private List<DangerousObj> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DangerousObj> getData() {
        return data;
    }

    public void setData(List<DangerousObj> data) {
        this.data = data;
    }
}
