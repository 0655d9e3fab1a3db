/*
 * Record with userName, custName, a title, an address, an indate string and a user image URL. It
 * declares getters only, with no setters or constructor.
 */
package com.lantebex.education.mode;

public class DangerousObj {

    private String userName;
    private String custName;
    private String indate;
    private String title;
    private String address;
    private String userUrl;

    public String getUserName() {
        return userName;
    }

    public String getCustName() {
        return custName;
    }

    public String getIndate() {
        return indate;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getUserUrl() {
        return userUrl;
    }
}
