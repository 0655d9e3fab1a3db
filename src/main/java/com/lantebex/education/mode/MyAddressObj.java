package com.lantebex.education.mode;

public class MyAddressObj {

    private String positionX;
    private String positionY;
    private String address;
    private String createDate;
    private boolean select;

    public String getPositionX() {
        return positionX;
    }

    public String getPositionY() {
        return positionY;
    }

    public String getAddress() {
        return address;
    }

    public String getCreateDate() {
        return createDate;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
