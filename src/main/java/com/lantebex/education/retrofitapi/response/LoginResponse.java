package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.User;

public class LoginResponse {

    private String code;
    private String msg;
    private User data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
