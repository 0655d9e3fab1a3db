package com.lantebex.education.retrofitapi.response;

public class BodyMessage {

    private int recordId;
    private String recordDate;
    private float weight;
    private int height;

    public int getRecordId() {
        return recordId;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public float getWeight() {
        return weight;
    }

    public int getHeight() {
        return height;
    }
}
