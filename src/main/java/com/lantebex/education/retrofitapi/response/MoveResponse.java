/*
 * Result-code and Move-list wrapper with the same layout as MoveDayResponse. The list is handed
 * out as stored, with no copy.
 */
package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.Move;

import java.util.List;

public class MoveResponse {
    private String code;
    private List<Move> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<Move> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public List<Move> getData() {
        return data;
    }
}
