package com.lantebex.education.mode;

public class MoveHour {

    private int calValue;

    public int getCalValue() {
        return calValue;
    }

    public void setCalValue(int calValue) {
        this.calValue = calValue;
    }
}
