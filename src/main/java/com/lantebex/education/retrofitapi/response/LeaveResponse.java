/*
 * Response wrapper pairing the server's string result code with a single LeaveInfo object; both
 * fields stay null until set.
 */
package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.LeaveInfo;

public class LeaveResponse {

    private String code;
    private LeaveInfo data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(LeaveInfo data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public LeaveInfo getData() {
        return data;
    }

}
