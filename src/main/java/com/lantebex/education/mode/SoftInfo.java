package com.lantebex.education.mode;

import java.io.Serializable;

public class SoftInfo implements Serializable {

    private String version;
    private String introduce;
    private String contractName;
    private String moblie;
    private String copyright;

    public String getVersion() {
        return version;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getContractName() {
        return contractName;
    }

    public String getMoblie() {
        return moblie;
    }

    public String getCopyright() {
        return copyright;
    }
}
