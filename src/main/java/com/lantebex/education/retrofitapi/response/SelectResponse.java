package com.lantebex.education.retrofitapi.response;

public class SelectResponse {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String yunAccount;
        private String yunPassword;
        private String deviceId;
        private String deviceSign;
        private String deviceName;

        public String getYunAccount() {
            return yunAccount;
        }

        public String getYunPassword() {
            return yunPassword;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceSign() {
            return deviceSign;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }
}
