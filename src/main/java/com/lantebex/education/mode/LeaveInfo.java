package com.lantebex.education.mode;

public class LeaveInfo {

    private int state;
    private String startDate;
    private String endDate;
    private String reason;

    public int getState() {
        return state;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getReason() {
        return reason;
    }
}
