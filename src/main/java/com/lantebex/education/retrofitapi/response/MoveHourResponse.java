/*
 * Carries a string result code and a list of MoveHour entries, the shape that getDayMoves parses.
 * Both fields are null until a setter runs.
 */
package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.MoveHour;

import java.util.List;

public class MoveHourResponse {
    private String code;
    private List<MoveHour> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<MoveHour> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public List<MoveHour> getData() {
        return data;
    }
}
