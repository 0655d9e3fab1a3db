/*
 * Parsed reply of uploadMoves: a string result code plus a list of MoveUp entries, both null until
 * set.
 */
package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.MoveUp;

import java.util.List;

public class MoveUpResponse {
    private String code;
    private List<MoveUp> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<MoveUp> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public List<MoveUp> getData() {
        return data;
    }
}
