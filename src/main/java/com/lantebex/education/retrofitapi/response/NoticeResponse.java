package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.Notice;
import java.util.List;

public class NoticeResponse {

    private String code;
    private List<Notice> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Notice> getData() {
        return data;
    }

    public void setData(List<Notice> data) {
        this.data = data;
    }
}
