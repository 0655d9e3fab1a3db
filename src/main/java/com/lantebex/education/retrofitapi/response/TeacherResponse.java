/*
 * Wrapper for a string result code and a list of Teacher entries. The getter returns the stored
 * list, or null if it was never set.
 */
package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.Teacher;

import java.util.List;

public class TeacherResponse {

    private String code;
    private List<Teacher> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<Teacher> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public List<Teacher> getData() {
        return data;
    }

}
