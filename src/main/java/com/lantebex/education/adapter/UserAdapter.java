/*
 * Lists students one per row, showing only the student name in the platform's single-line text
 * row.
 */
package com.lantebex.education.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantebex.education.mode.Student;

import java.util.ArrayList;

/**
 * One row per student, showing the student's name.
 */
public class UserAdapter extends BaseListAdapter {

    /**
     * The list is stored untyped in the base class, so getView casts each item back to Student.
     */
    public UserAdapter(Activity context, ArrayList<Student> students) {
        super(context, students);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; only a new row is inflated. The cast below relies
            // on simple_list_item_1 having a TextView as its root.
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(((Student) mList.get(position)).getStudentName());
        return convertView;
    }
}
