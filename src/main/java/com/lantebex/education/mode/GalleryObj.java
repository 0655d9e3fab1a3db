package com.lantebex.education.mode;

import java.io.Serializable;
import java.util.List;

public class GalleryObj implements Serializable {

    private int albumId;
    private String albumTitle;
    private String content;
    private String createDate;
    private String userName;
    private String userUrl;
    private List<GalleryPic> picPaths;
    private List<Like> likes;
    private int likesNum;

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public List<GalleryPic> getPicPaths() {
        return picPaths;
    }

    public List<Like> getLikes() {
        return likes;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public void setLikesNum(int likesNum) {
        this.likesNum = likesNum;
    }
}
