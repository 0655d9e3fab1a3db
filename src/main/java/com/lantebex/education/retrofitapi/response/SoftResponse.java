/*
 * Parsed reply of getSoftInfo: a string result code and one SoftInfo object, each null until its
 * setter runs.
 */
package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.SoftInfo;

public class SoftResponse {

    private String code;
    private SoftInfo data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(SoftInfo data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public SoftInfo getData() {
        return data;
    }

}
