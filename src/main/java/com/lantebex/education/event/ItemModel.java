/*
 * Pairs a display name with a value. toString returns only the name, which is the text the wheel
 * shows.
 */
package com.lantebex.education.event;

public class ItemModel {

    private String name;
    private String value;

    public ItemModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * 滚轮显示的文字
     */
    @Override
    public String toString() {
        return name;
    }
}
