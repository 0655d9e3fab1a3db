package com.lantebex.education.retrofitapi.response;

import com.lantebex.education.mode.Dynamic;

public class DynamicResponseR {

    private String code;
    private String msg;
    private Dynamic data;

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

    public Dynamic getData() {
        return data;
    }

    public void setData(Dynamic data) {
        this.data = data;
    }
}
