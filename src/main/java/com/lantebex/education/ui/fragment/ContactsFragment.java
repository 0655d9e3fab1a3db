/*
 * Lists the teachers of the selected child's class under a header showing the child's school name.
 * initView picks the child and fills the list from cache. onViewCreated adds the header and
 * adapter and calls getTeachers once, and a successful answer replaces the list and the cache
 * together. There is no refresh or paging, so the list loads once per view.
 */
package com.lantebex.education.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.adapter.ContactsAdapter;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.Student;
import com.lantebex.education.mode.Teacher;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.TeacherResponse;
import com.lantebex.education.ui.activity.BaseFragment;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.ACache;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The teachers and principal of the selected child's class. The cached list shows at once and is
 * replaced by the server's.
 */
public class ContactsFragment extends BaseFragment {
    private ContactsAdapter adapter;
    private List<Teacher> teachers;
    private Student student;
    private Gson gson;

    public ContactsFragment() {
        super(R.layout.fragment_contacts);
    }

    @Override
    protected void initView() {
        int babyIndex = JUtils.getSharedPreference().getInt(XLConstants.BABY_INDEX, 0);
        // The whole Student is kept because both the header text and the class id of the request
        // come from it.
        student = mActivity.getUserData().getStudents().get(babyIndex);
        gson = new Gson();
        teachers = new ArrayList<>();
        // A cached list replaces the empty one, so the adapter below must be created after this
        // assignment.
        String cache = ACache.get(mActivity).getAsString(XLConstants.CACHE_JSON_TEACHER);
        if (cache != null) {
            teachers = gson.fromJson(cache, new TypeToken<List<Teacher>>() {
            }.getType());
        }
        adapter = new ContactsAdapter(mActivity, teachers);
    }

    /**
     * BaseFragment gives initView no view, so the list is wired here. Row 0 of ContactsAdapter is
     * a header: the child's school.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        TextView header = new TextView(mActivity);
        // 10 dp converted to pixels, so the header padding scales with screen density.
        int padding = JUtils.dip2px(10);
        header.setPadding(padding, padding, padding, padding);
        header.setText(student.getSchoolName());
        // The header is a plain TextView built in code, so its padding and text are set here
        // rather than in a layout.
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
        getTeachers();
    }

    private void getTeachers() {
        Call<TeacherResponse> call = ApiImpl.getClassApi().getTeachers(student.getClassId());
        call.enqueue(new Callback<TeacherResponse>() {
            @Override
            public void onResponse(Call<TeacherResponse> call, Response<TeacherResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                TeacherResponse teacherResponse = response.body();
                String code = teacherResponse.getCode();
                if (code.equals("01")) {
                    mActivity.startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    // Cleared and refilled in place rather than reassigned, because the adapter
                    // holds this same list object.
                    teachers.clear();
                    teachers.addAll(teacherResponse.getData());
                    // The full server list is cached, and initView reads it on the next start.
                    ACache.get(mActivity).put(XLConstants.CACHE_JSON_TEACHER, gson.toJson(teachers));
                    adapter.notifyDataSetChanged();
                }
            }

            // Failures are silent: the cached or earlier list stays on screen and no retry is
            // made.
            @Override
            public void onFailure(Call<TeacherResponse> call, Throwable t) {
            }
        });
    }
}
