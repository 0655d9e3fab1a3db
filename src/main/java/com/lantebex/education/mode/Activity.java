/*
 * Serializable model of an album activity post. It holds author names and avatar URL, content,
 * creation date, pictures, and likes and comments with separate count fields. Only the like and
 * comment lists and their two counts have setters; every other field is read through getters only.
 */
package com.lantebex.education.mode;

import java.io.Serializable;
import java.util.List;

public class Activity implements Serializable {

    private int activityId;
    private int albumId;
    private String albumTitle;
    private String content;
    private String createDate;
    private String nickName;
    private String custName;
    private String userUrl;
    /**
     * Pictures reuse DynamicPic, the same type Dynamic uses for its pics.
     */
    private List<DynamicPic> picPaths;
    private List<Like> likes;
    /**
     * Kept apart from likes, so replacing the list with setLikes leaves this number unchanged
     * until setLikesNum is called.
     */
    private int likesNum;
    private List<Comment> comments;
    /**
     * Likewise separate from comments and updated only through setCommentNum.
     */
    private int commentNum;
    private int postsNum;

    public int getActivityId() {
        return activityId;
    }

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

    public String getNickName() {
        return nickName;
    }

    public String getCustName() {
        return custName;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public List<DynamicPic> getPicPaths() {
        return picPaths;
    }

    public List<Like> getLikes() {
        return likes;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public int getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(int likesNum) {
        this.likesNum = likesNum;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPostsNum() {
        return postsNum;
    }
}
