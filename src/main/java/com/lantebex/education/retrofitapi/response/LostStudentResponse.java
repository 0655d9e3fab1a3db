package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.LostStudent;
import java.util.ArrayList;

public class LostStudentResponse {

    private String code;
    private ArrayList<LostStudent> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<LostStudent> getData() {
        return data;
    }

    public void setData(ArrayList<LostStudent> data) {
        this.data = data;
    }
}
