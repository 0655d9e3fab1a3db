/*
 * Serializable comment on a post. It holds its own handleId, a parent pHandleId, the commenting
 * user's id, nickName and custName, the content, and a second name pair, cNickName and cCustName.
 */
package com.lantebex.education.mode;

import java.io.Serializable;

public class Comment implements Serializable {

    /**
     * The only field without a setter, so it cannot be changed after the object is filled.
     */
    private int handleId;
    private int pHandleId;
    private int userId;
    private String nickName;
    private String custName;
    private String cNickName;
    private String cCustName;
    private String content;

    public int getHandleId() {
        return handleId;
    }

    /**
     * Accessors keep the field's lower-case first letter after get, as in getpHandleId and
     * getcNickName; any code that finds accessors by name must use these exact spellings.
     */
    public int getpHandleId() {
        return pHandleId;
    }

    public void setpHandleId(int pHandleId) {
        this.pHandleId = pHandleId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getcNickName() {
        return cNickName;
    }

    public void setcNickName(String cNickName) {
        this.cNickName = cNickName;
    }

    public String getcCustName() {
        return cCustName;
    }

    public void setcCustName(String cCustName) {
        this.cCustName = cCustName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
