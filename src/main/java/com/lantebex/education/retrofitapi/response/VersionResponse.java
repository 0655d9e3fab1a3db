/*
 * Holds a string result code and one Versionback object, both null until set. The getters return
 * the stored references unchanged.
 */
package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.Versionback;

public class VersionResponse {

    private String code;
    private Versionback data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Versionback getData() {
        return data;
    }

    public void setData(Versionback data) {
        this.data = data;
    }
}
