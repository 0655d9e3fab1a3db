/*
 * Lets a parent request or cancel a leave using a form with a start date, an end date and a
 * reason. The pending leave's id is kept in shared preferences under LEAVE_ID, where -1 means
 * none. initView reads it and, if it is set, getLeaveState fills and locks the form or forgets the
 * id. The confirm label doubles as the mode: onOkClick validates and submits through httpAskLeave
 * under the ask label, or confirms and calls cancelLeave under the asking label. changeClick
 * switches between the two modes.
 */
package com.lantebex.education.ui.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.ListPopupWindow;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.mode.LeaveInfo;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.DataResponse;
import com.lantebex.education.retrofitapi.response.LeaveResponse;
import com.lantebex.education.ui.activity.BaseFragment;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveFragment extends BaseFragment {

    private final static String LEAVE_ID="leave_id";

    @Bind(R.id.leave_start_time)
    EditText etStartTime;
    @Bind(R.id.leave_end_time)
    EditText etEndTime;
    @Bind(R.id.leave_reason)
    EditText etReason;
    @Bind(R.id.leave_confirm)
    TextView tvConfirm;

    /**
     * Lists the preset reasons; it is built in initPopupDialog and opened from the reason field's
     * touch listener.
     */
    private ListPopupWindow lpw;

    @Override
    protected void initView() {
        // TYPE_NULL keeps the soft keyboard from typing into the date fields, so dates come only
        // from the picker.
        etStartTime.setInputType(InputType.TYPE_NULL);
        etEndTime.setInputType(InputType.TYPE_NULL);
        etReason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Assumes the layout gives the field a right-hand drawable, which is index 2. The
                // hit zone is twice that icon's width from the right edge: with a width of 600 and
                // an icon of 48, lifts at x >= 504 open the list. Returning true consumes the
                // touch.
                if(event.getAction() == MotionEvent.ACTION_UP && event.getX()>=(etReason.getWidth()-etReason.getCompoundDrawables()[2].getBounds().width()*2)){
                    // lpw is created at the end of initView, but this runs only on a later touch,
                    // so lpw exists by then.
                    lpw.show();
                    return true;
                }
                return false;
            }
        });
        initPopupDialog();
        // -1 is both the default and the value written once a leave no longer needs to be shown.
        int id = JUtils.getSharedPreference().getInt(LEAVE_ID,-1);
        if(id != -1){
            getLeaveState(id);
        }
    }

    private void initPopupDialog(){
        final String[] reasons = {getString(R.string.family_reason_ill),
                getString(R.string.family_reason_have) };
        lpw = new ListPopupWindow(getActivity());
        lpw.setAdapter(new ArrayAdapter<>(getActivity(),R.layout.item_leave_reason,android.R.id.text1,reasons));
        lpw.setVerticalOffset(0);
        lpw.setAnchorView(etReason);
        lpw.setModal(true);
        lpw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array given to the adapter, so the chosen row's text
                // is copied into the field.
                etReason.setText(reasons[position]);
                lpw.dismiss();
            }
        });
    }

    public LeaveFragment() {
        super(R.layout.fragment_leave);
    }

    private void getLeaveState(int id){
        Call<LeaveResponse> call = ApiImpl.getStudentApi().getLeave(id);
        call.enqueue(new Callback<LeaveResponse>() {
            @Override
            public void onResponse(Call<LeaveResponse> call, Response<LeaveResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                LeaveResponse leaveResponse = response.body();
                String code=leaveResponse.getCode();
                if(code.equals("01")){
                    mActivity.startActivity(LoginActivity.class);
                }else if(code.equals("00")){
                    LeaveInfo leaveInfo = leaveResponse.getData();
                    // State 1 shows the stored leave and locks the form; any other state forgets
                    // the stored id, so the form stays editable.
                    if(leaveInfo.getState()==1){
                        etStartTime.setText(leaveInfo.getStartDate());
                        etEndTime.setText(leaveInfo.getEndDate());
                        etReason.setText(leaveInfo.getReason());
                        changeClick(false);
                    }else {
                        JUtils.getSharedPreference().edit().putInt(LEAVE_ID, -1).commit();
                    }
                }
            }

            // Failures are ignored, and the form stays editable.
            @Override
            public void onFailure(Call<LeaveResponse> call, Throwable t) {

            }
        });
    }

    private void showInput(){
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnFocusChange({R.id.leave_start_time,R.id.leave_end_time})
    public void onFocusChange(View v,boolean hasFocus){
        // Only gaining focus opens the picker; losing focus does nothing.
        if(hasFocus){
            showDate(v.getId());
        }
    }

    @OnClick({R.id.leave_start_time,R.id.leave_end_time})
    public void onDateClick(View v){
        showDate(v.getId());
    }

    /**
     * id selects which field receives the picked date and which minimum date is applied.
     */
    private void showDate(int id){
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog =new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if(id == R.id.leave_start_time){
                    // The picker's month is zero-based, hence +1; values are not padded, so month
                    // 2, day 5 gives "...-3-5", which the yyyy-MM-dd parser below still reads.
                    etStartTime.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                }else {
                    etEndTime.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if(id == R.id.leave_start_time){
            // Start dates cannot be earlier than the time DateUtils.getTodayZero returns.
            datePickerDialog.getDatePicker().setMinDate(DateUtils.getTodayZero());
        }else {
            String startDate = etStartTime.getText().toString().trim();
            if(!TextUtils.isEmpty(startDate)) {
                // If parsing fails, time stays 0, so the minimum becomes one day after the epoch
                // and has no practical effect.
                long time = 0;
                try {
                    time = new SimpleDateFormat("yyyy-MM-dd").parse(startDate).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // end date must be at least one day after the start date
                datePickerDialog.getDatePicker().setMinDate(86400000L + time);
            }else {
                // Without a start date, the end date follows the same lower bound as the start
                // date.
                datePickerDialog.getDatePicker().setMinDate(DateUtils.getTodayZero());
            }
        }
        datePickerDialog.show();
    }

    @OnClick(R.id.leave_confirm)
    public void onOkClick(View v){
        // The label decides the mode, so it must stay in step with changeClick.
        String confirmText = tvConfirm.getText().toString().trim();
        if(confirmText.equals(getString(R.string.leave_ask))){
            String startTime = etStartTime.getText().toString().trim();
            String endTime = etEndTime.getText().toString().trim();
            String reason = etReason.getText().toString().trim();
            // Checks run in order and show one message per tap; the first failing check wins.
            if(startTime.isEmpty()){
                JUtils.Toast(getString(R.string.family_date_start_null));
            }else if(endTime.isEmpty()){
                JUtils.Toast(getString(R.string.family_date_end_null));
            }else if(reason.isEmpty()){
                JUtils.Toast(getString(R.string.family_reason_null));
            }else if(DateUtils.compareDates(startTime, "yyyy-MM-dd", endTime, "yyyy-MM-dd") != -1){
                // the start date may have been changed after the end date was picked
                JUtils.Toast(getString(R.string.family_date_end_early));
            }else {
                httpAskLeave(startTime, endTime, reason);
            }
        }else if(confirmText.equals(getString(R.string.leave_asking))){//取消请假
            cancelDialog();
        }
    }

    /**
     * Only the positive button sends the cancellation; the negative button just closes the dialog.
     */
    private void cancelDialog(){
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
        ad.setMessage(R.string.leave_dialog_msg)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelLeave();
                    }
                })
                .create()
                .show();
    }

    private void cancelLeave(){
        // Defaults to 0 here, unlike the -1 used elsewhere, when no id is stored.
        int id=JUtils.getSharedPreference().getInt(LEAVE_ID,0);
        Call<DataResponse> call = ApiImpl.getStudentApi().cancelLeave(id);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                DataResponse dataResponse = response.body();
                String code=dataResponse.getCode();
                if(code.equals("01")){
                    mActivity.startActivity(LoginActivity.class);
                }else if(code.equals("00")){
                    // On success the form is cleared and unlocked, and the stored id is reset so
                    // the next launch starts blank.
                    etStartTime.setText("");
                    etEndTime.setText("");
                    etReason.setText("");
                    changeClick(true);
                    JUtils.getSharedPreference().edit().putInt(LEAVE_ID,-1).commit();
                }
                // The server message is shown for every code, including "01".
                JUtils.Toast(dataResponse.getMsg());
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Network failures show the same message used for a failed request.
                JUtils.Toast(getString(R.string.family_askleave_fail));
            }
        });
    }

    private void httpAskLeave(String start,String end,String reason){
        Call<DataResponse> call = ApiImpl.getStudentApi().askLeave(start,end,reason);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                DataResponse dataResponse = response.body();
                String code=dataResponse.getCode();
                if(code.equals("01")){
                    mActivity.startActivity(LoginActivity.class);
                }else if(code.equals("00")){
                    // The response data is the new leave's id; storing it lets a later launch
                    // restore the form and lets cancelLeave send it.
                    JUtils.getSharedPreference().edit().putInt(LEAVE_ID,dataResponse.getData()).commit();
                    changeClick(false);
                }
                JUtils.Toast(dataResponse.getMsg());
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                JUtils.Toast(getString(R.string.family_askleave_fail));
            }
        });
    }

    /**
     * true makes the fields editable under the ask label; false locks them and shows the asking
     * label, which sends the next confirm tap to cancelDialog.
     */
    private void changeClick(boolean enable){
        if(enable){
            etStartTime.setEnabled(true);
            etEndTime.setEnabled(true);
            etReason.setEnabled(true);
            tvConfirm.setText(R.string.leave_ask);
        }else {
            etStartTime.setEnabled(false);
            etEndTime.setEnabled(false);
            etReason.setEnabled(false);
            tvConfirm.setText(R.string.leave_asking);
        }
    }

}
