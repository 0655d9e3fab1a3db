package com.lantebex.education.ui.view.placeview.adapter;

import java.util.ArrayList;

/**
 * Wheel data held in a list; the wheel shows each item's toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
