package com.lantebex.education.mode;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {

    private String yunAccout;
    private String yunPassword;
    private String token;
    private int userId;
    private String billId;
    private ArrayList<Student> students;
    private String deviceId;
    private String deviceSign;
    private String deviceName;
    private String userUrl;
    private String webUrl;
    private String homePic;
    private String nickName;
    private String custName;

    public String getYunAccout() {
        return yunAccout;
    }

    public void setYunAccout(String yunAccout) {
        this.yunAccout = yunAccout;
    }

    public String getYunPassword() {
        return yunPassword;
    }

    public void setYunPassword(String yunPassword) {
        this.yunPassword = yunPassword;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public ArrayList<Student> getStudents() {
        return students;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSign() {
        return deviceSign;
    }

    public void setDeviceSign(String deviceSign) {
        this.deviceSign = deviceSign;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getHomePic() {
        return homePic;
    }

    public void setHomePic(String homePic) {
        this.homePic = homePic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCustName() {
        return custName;
    }
}
