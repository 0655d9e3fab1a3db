package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.AttendanceAll;

public class AttendanceResponse {

    private String code;
    private AttendanceAll data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public AttendanceAll getData() {
        return data;
    }

    public void setData(AttendanceAll data) {
        this.data = data;
    }
}
