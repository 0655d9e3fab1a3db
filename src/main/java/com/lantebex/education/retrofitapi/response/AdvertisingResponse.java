package com.lantebex.education.retrofitapi.response;

import java.util.ArrayList;

public class AdvertisingResponse {

    private String code;
    private ArrayList<AdvertisingData> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<AdvertisingData> getData() {
        return data;
    }

    public void setData(ArrayList<AdvertisingData> data) {
        this.data = data;
    }
}
