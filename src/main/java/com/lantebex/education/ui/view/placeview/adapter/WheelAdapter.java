/*
 * Generic data source for a wheel: item count, item by index, and an item's index.
 */
package com.lantebex.education.ui.view.placeview.adapter;

public interface WheelAdapter<T> {

    /**
     * 返回page size 滚动数列数据大小
     */
    int getItemsCount();

    /**
     * 返回某位置的对应数据
     */
    T getItem(int index);

    /**
     * 返回某位置的对应数据在数组中的相对位置
     */
    int indexOf(T o);
}
