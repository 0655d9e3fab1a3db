/*
 * Response wrapper holding a string result code and a list of MoveDay entries. getData returns the
 * stored list itself, or null if it was never set.
 */
package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.MoveDay;

import java.util.List;

public class MoveDayResponse {
    private String code;
    private List<MoveDay> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<MoveDay> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public List<MoveDay> getData() {
        return data;
    }
}
