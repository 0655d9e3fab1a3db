package com.lantebex.education.mode;

public class LearnObj {

    private String studyType;
    private String studyTitle;
    private String studyDscr;
    private String studyPic;
    private String studyUrl;

    public String getStudyType() {
        return studyType;
    }

    public String getStudyTitle() {
        return studyTitle;
    }

    public String getStudyDscr() {
        return studyDscr;
    }

    public String getStudyPic() {
        return studyPic;
    }

    public String getStudyUrl() {
        return studyUrl;
    }
}
