package com.lantebex.education.mode;

public class Teacher {

    private String userUrl;
    private String custName;
    private String nickName;
    private String yunAccout;
    private String userName;

    public String getUserUrl() {
        return userUrl;
    }

    public String getCustName() {
        return custName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getYunAccout() {
        return yunAccout;
    }

    public String getUserName() {
        return userName;
    }
}
