/*
 * Groups today's attendance record with a list of the other records.
 */
package com.lantebex.education.mode;

import java.util.List;

public class AttendanceAll {

    private Attendance today;
    private List<Attendance> other;

    public Attendance getToday() {
        return today;
    }

    public List<Attendance> getOther() {
        return other;
    }
}
