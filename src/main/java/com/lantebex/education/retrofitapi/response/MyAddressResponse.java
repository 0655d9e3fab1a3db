/*
 * Parsed reply of getMyPosition: a string result code and a list of MyAddressObj entries. The list
 * is returned by reference and is null until set.
 */
package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.MyAddressObj;

import java.util.List;

public class MyAddressResponse {

    private String code;
    private List<MyAddressObj> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<MyAddressObj> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public List<MyAddressObj> getData() {
        return data;
    }

}
