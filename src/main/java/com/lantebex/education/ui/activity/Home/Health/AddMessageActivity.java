/*
 * Lets the user record one body measurement (a date, a height and a weight), upload it, and on
 * success hand the saved values back to the caller. The date and height are chosen in dialogs that
 * are built on the first tap and reused after that; each dialog writes its choice into a text
 * view. Weight is typed into a filtered edit box. makeSure reads the three views back, checks that
 * none still shows its placeholder, parses them and calls sendBodyMes. The upload callback then
 * opens login, returns RESULT_OK with the values as extras and finishes, or shows an error toast.
 */
package com.lantebex.education.ui.activity.Home.Health;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lantebex.education.R;
import com.lantebex.education.event.ItemModel;
import com.lantebex.education.mode.InputMoney;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.UploadBodyMessageRespone;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.view.placeview.WheelTime;
import com.lantebex.education.ui.view.placeview.adapter.ArrayWheelAdapter;
import com.lantebex.education.ui.view.placeview.lib.WheelView;
import com.lantebex.education.utils.DateUtils;
import com.lantebex.education.utils.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
        *添加身体数据
        */
public class AddMessageActivity extends BaseActivity {

    @Bind(R.id.bar_title)
    TextView mTitle;
    @Bind(R.id.tv_selectDate)
    TextView mSelectDate;
    @Bind(R.id.tv_selectHeight)
    TextView mSelectHeight;
    @Bind(R.id.tv_selectWeight)
    EditText mSelectWeight;
    @Bind(R.id.tv_makeSure)
    TextView mMakeSure;
    /**
     * 选择日期dialog
     */
    private Dialog selectDateDialog;


    /**
     * 日期滚轮
     */
    private WheelTime wheelTime;

    /**
     * Built on the first selectHeight call and reused afterwards, so its wheel keeps its position
     * between openings.
     */
    private Dialog selectHeightDialog;

    /**
     * 上传等待 Dialog
     */
    private ProgressDialog mNetDialog;

    /**
     * date, height and weight hold the values last parsed in makeSure; sendBodyMes receives them
     * as parameters rather than reading these fields.
     */
    private String date;

    private int height;

    private float weight;

    /**
     * 身高集合
     */
    private ArrayList<ItemModel> heightmsg;

    public static final int RESULTCODE = 100;

    public AddMessageActivity() {
        super(R.layout.activity_addbodymessage);
    }

    @Override
    protected void initView() {
        mTitle.setText(getString(R.string.add));

        // setFilters replaces the filter list, so InputMoney becomes the weight box's only input
        // filter, dropping any filter set from the layout.
        InputFilter[] filters = {new InputMoney()};
        mSelectWeight.setFilters(filters);

        // Created once here and shown by makeSure; every path of sendBodyMes's callback dismisses
        // it.
        mNetDialog = DialogUtil.getProgressDialog(this, "数据上传中，请稍候...", false);


    }

    @Override
    protected void initData() {
        // Fills 250 entries named 1 to 250, so wheel index i maps to height i + 1: index 0 is 1
        // and index 249 is 250.
        heightmsg = new ArrayList<>();
        for (int i = 1; i < 251; i++) {
            heightmsg.add(new ItemModel("" + i, "" + i));
        }
    }

    @OnClick(R.id.rl_selectDate)
    public void selectDate(View view) {
        // The dialog and wheelTime are created only on the first tap, so the wheel's starting
        // position is taken from mSelectDate only then; later taps show the same dialog with the
        // wheel where it was left.
        if (selectDateDialog == null) {
            View dia_time_picker = LayoutInflater.from(this).inflate(
                    R.layout.dialog_picker_date, null);
            selectDateDialog = getDialog(dia_time_picker);

            View ll_time_picker = dia_time_picker.findViewById(R.id.ll_datepicker);
            wheelTime = new WheelTime(ll_time_picker, WheelTime.Type.YEAR_MONTH_DAY);
            TextView btnCancel = (TextView) dia_time_picker
                    .findViewById(R.id.tv_cancel);

            TextView title = (TextView) dia_time_picker.findViewById(R.id.tv_dialog_desc);
            title.setText(R.string.select_date);


            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDateDialog.dismiss();
                }
            });
            TextView btnmakeSure = (TextView) dia_time_picker.findViewById(R.id.tv_makeSure);
            btnmakeSure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Today is built as an unpadded year-month-day and reformatted to the
                    // yyyy-MM-dd pattern before DateUtils.stringToLong turns it into a number, the
                    // same conversion applied to the wheel's time.
                    Calendar cal = Calendar.getInstance();
                    String today = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
                            + cal.get(Calendar.DAY_OF_MONTH);
                    today = DateUtils.format(today, "yyyy-M-d", "yyyy-MM-dd");

                    // 不允许选择今天之后的日期
                    if (DateUtils.stringToLong(today) <
                            DateUtils.stringToLong(wheelTime.getTime())) {
                        // A rejected date only dismisses the dialog and warns, and mSelectDate
                        // keeps its previous text.
                        selectDateDialog.dismiss();
                        Toast.makeText(AddMessageActivity.this, getString(R.string.warning_time_is_illegal), Toast.LENGTH_SHORT).show();
                    } else {
                        mSelectDate.setText(wheelTime.getTime());
                        selectDateDialog.dismiss();
                    }
                }
            });
            // While mSelectDate still shows the select_date placeholder, the wheel starts at
            // today; otherwise it starts at the shown text parsed as yyyy-M-d, a pattern that also
            // reads zero-padded months and days.
            if (getString(R.string.select_date).equals(mSelectDate.getText().toString())) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so the wheel is given the month plus one, here and
                // in the parsed-date branch.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                wheelTime.setPicker(year, month, day);
            } else {
                String time = mSelectDate.getText().toString();
                Calendar calendar = Calendar.getInstance();
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
                    Date date = dateFormat.parse(time);
                    calendar.setTime(date);

                    wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)
                            +1, calendar.get(Calendar.DAY_OF_MONTH));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            wheelTime.setCyclic(true);
        }
        selectDateDialog.show();
    }

    @OnClick(R.id.tv_selectHeight)
    public void selectHeight(View view) {
        if (selectHeightDialog == null) {
            View selectHeight = LayoutInflater.from(this).inflate(
                    R.layout.dialog_picker_date, null);
            // Only wv_month is cast to WheelView, because it is the one wheel given an adapter and
            // read on confirm.
            final View dayPicker = selectHeight.findViewById(R.id.wv_day);
            final WheelView monthPicker = (WheelView) selectHeight.findViewById(R.id.wv_month);

            final TextView title = (TextView) selectHeight.findViewById(R.id.tv_dialog_desc);
            title.setText(R.string.select_height_title);
            final View yearPicker = selectHeight.findViewById(R.id.wv_year);

            // 只保留一个滚轮用于选择身高
            dayPicker.setVisibility(View.GONE);
            yearPicker.setVisibility(View.GONE);
            selectHeightDialog = getDialog(selectHeight);

            TextView btnCancel = (TextView) selectHeight
                    .findViewById(R.id.tv_cancel);
            TextView btnMakeSure = (TextView) selectHeight.findViewById(R.id.tv_makeSure);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectHeightDialog.dismiss();
                }
            });

            btnMakeSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen height is the name of the heightmsg entry at the wheel's current
                    // index.
                    if (monthPicker.isEnabled()) {
                        String height = heightmsg.get(monthPicker.getCurrentItem()).getName();
                        mSelectHeight.setText(height);
                        selectHeightDialog.dismiss();
                    }
                }
            });

            // The adapter is set only when the dialog is first built, so heightmsg must already be
            // filled, which initData does.
            monthPicker.setAdapter(new ArrayWheelAdapter<ItemModel>(heightmsg));
            monthPicker.setCyclic(false);
            monthPicker.setHide(false);
            // Index 100 is the entry named 101, so the wheel opens at a height of 101.
            monthPicker.setCurrentItem(100);
        }
        selectHeightDialog.show();
    }

    @OnClick(R.id.tv_makeSure)
    public void makeSure(View view) {
        // Completeness is judged by whether each picker still shows its placeholder text and
        // whether the weight box (whose placeholder is its hint) is empty.
        if (getString(R.string.select_date).equals(mSelectDate.getText().toString())
                || getString(R.string.select_height).equals(mSelectHeight.getText().toString())
                || mSelectWeight.getText().toString().isEmpty()) {
            Toast.makeText(this, "请把数据填写完整",
                    Toast.LENGTH_LONG).show();
        } else {
            try {
                // A date not in yyyy-M-d form, a height that is not an integer or a weight that is
                // not a float lands in the catch before sendBodyMes, so no request is sent and the
                // progress dialog stays hidden.
                date = mSelectDate.getText().toString();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
                SimpleDateFormat paddedFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date parsedDate = dateFormat.parse(date);
                height = Integer.parseInt(mSelectHeight.getText().toString());
                weight = Float.parseFloat(mSelectWeight.getText().toString());

                // The date is re-formatted with two-digit month and day before upload, whatever
                // padding the text view had.
                sendBodyMes(paddedFormat.format(parsedDate),height,weight);
                // Shown after enqueue: Retrofit delivers the callback later on the main thread, so
                // this show still comes before the callback's dismiss.
                mNetDialog.show();
            } catch (Exception e) {
                Toast.makeText(this, "上传数据出错",
                        Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Builds a cancelable dialog centered in its window with v as content; width and height come
     * from dimension resources and are written into the window's attribute object.
     */
    private Dialog getDialog(View v) {
        Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) getResources().getDimension(R.dimen.dim430);
        p.height = (int) getResources().getDimension(R.dimen.dim500);
        return dialog;
    }

    /**
     * 上传身体资料
     *
     * @param date
     * @param height
     * @param weight
     */
    private void sendBodyMes(final String date, final int height, final float weight) {
        // The API call takes weight before height, the reverse of this method's parameter order.
        Call<UploadBodyMessageRespone> call = ApiImpl.getHealthApi().setBodyMessage(date, weight, height);
        call.enqueue(new Callback<UploadBodyMessageRespone>() {
            @Override
            public void onResponse(Call<UploadBodyMessageRespone> call, Response<UploadBodyMessageRespone> response) {
                // A response without a body is routed to onFailure, which dismisses the progress
                // dialog and shows the error toast.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                UploadBodyMessageRespone uploadBodyMessageRespone = response.body();
                String code = uploadBodyMessageRespone.getCode();
                mNetDialog.dismiss();
                // Code 01 opens the login screen and 00 means success; any other code leaves the
                // activity open with an error toast.
                if (code.equals("01")) {
                    startActivity(LoginActivity.class);
                } else if (code.equals("00")) {
                    Intent intent = new Intent();
                    // The extras are keyed by string resources, with height as an int extra and
                    // weight as a float extra, so a reader must use the same keys and types.
                    intent.putExtra(getString(R.string.date), date);
                    intent.putExtra(getString(R.string.height_unUnit), height);
                    intent.putExtra(getString(R.string.weight_unUnit), weight);
                    // HealthManagerActivity checks only for RESULT_OK and reloads its list when it
                    // gets it.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(AddMessageActivity.this, "上传数据出错",
                            Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<UploadBodyMessageRespone> call, Throwable t) {
                mNetDialog.dismiss();
                Toast.makeText(AddMessageActivity.this, "上传数据出错",
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}
