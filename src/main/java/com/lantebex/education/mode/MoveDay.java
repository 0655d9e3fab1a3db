package com.lantebex.education.mode;

public class MoveDay {

    private int timeDay;
    private int calValue;

    public void setTimeDay(int timeDay) {
        this.timeDay = timeDay;
    }

    public void setCalValue(int calValue) {
        this.calValue = calValue;
    }
}
