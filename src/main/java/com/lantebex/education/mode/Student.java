package com.lantebex.education.mode;

import java.io.Serializable;

public class Student implements Serializable {

    private int studentId;
    private String studentName;
    private String birthday;
    private String studentPic;
    private String schoolName;
    private int schoolId;
    private int classId;

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getStudentPic() {
        return studentPic;
    }

    public void setStudentPic(String studentPic) {
        this.studentPic = studentPic;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public int getClassId() {
        return classId;
    }
}
