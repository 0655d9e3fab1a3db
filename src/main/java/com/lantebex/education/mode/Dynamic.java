/*
 * Model of a trends post. It holds the post and user ids, author names and avatar URL, content,
 * creation date, pictures, and likes and comments with separate counts. As in Activity, only the
 * like and comment lists and their counts have setters, but unlike Activity this class is not
 * Serializable.
 */
package com.lantebex.education.mode;

import java.util.List;

public class Dynamic {

    private int trendsId;
    private int userId;
    private String nickName;
    private String custName;
    private String userUrl;
    private String content;
    private String createDate;
    private List<DynamicPic> pics;
    private List<Like> likes;
    /**
     * Held apart from likes, so replacing the list with setLikes leaves this count unchanged until
     * setLikesNum is called.
     */
    private int likesNum;
    private List<Comment> comments;
    /**
     * Likewise separate from comments and changed only through setCommentNum.
     */
    private int commentNum;

    public int getTrendsId() {
        return trendsId;
    }

    public int getUserId() {
        return userId;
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

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<DynamicPic> getPics() {
        return pics;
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
}
