/*
 * Attendance record holding a dataType and a state code, order, start and end dates as unparsed
 * strings, a reason and a count of leave days. It has getters only.
 */
package com.lantebex.education.mode;

public class Attendance {

    private int dataType;
    private String orderDate;
    private String startDate;
    private String endDate;
    private int state;
    private String reason;
    private int leaveDays;

    public int getDataType() {
        return dataType;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getState() {
        return state;
    }

    public String getReason() {
        return reason;
    }

    public int getLeaveDays() {
        return leaveDays;
    }
}
