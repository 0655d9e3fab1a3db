package com.lantebex.education.mode;

import java.io.Serializable;
import java.util.List;

public class LostStudent implements Serializable {

    private int lostId;
    private String deviceSign;
    private String studentName;
    private int gender;
    private int studentAge;
    private String remark;
    private String lostDate;
    private String features;
    private String contactBillId;
    private String lostAddr;
    private List<GalleryPic> lostPics;
    private String webUrl;

    public int getLostId() {
        return lostId;
    }

    public String getDeviceSign() {
        return deviceSign;
    }

    public void setDeviceSign(String deviceSign) {
        this.deviceSign = deviceSign;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getGender() {
        return gender;
    }

    public int getStudentAge() {
        return studentAge;
    }

    public String getRemark() {
        return remark;
    }

    public String getLostDate() {
        return lostDate;
    }

    public String getFeatures() {
        return features;
    }

    public String getContactBillId() {
        return contactBillId;
    }

    public String getLostAddr() {
        return lostAddr;
    }

    public List<GalleryPic> getLostPics() {
        return lostPics;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
