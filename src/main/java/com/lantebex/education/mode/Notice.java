package com.lantebex.education.mode;

import java.util.List;

public class Notice {

    private String noticeTitle;
    private String noticeContext;
    private String userName;
    private String nickName;
    private String createDate;
    private String userUrl;
    private List<NoticePic> picPaths;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContext() {
        return noticeContext;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public List<NoticePic> getPicPaths() {
        return picPaths;
    }
}
