/*
 * Started, unbound service that turns a list of received sport packets into timed movement values
 * and uploads them for the student chosen by the stored select_baby_index. Each packet arrives as
 * an array of two-digit hex strings, one per byte. Bytes 13–16 give the record's start date and
 * time, and the movement values follow in pairs from byte 17. Every path, including empty input
 * and parse errors, stops the service for this start id.
 */
package com.lantebex.education.ble;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jude.utils.JUtils;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.MoveUpResponse;
import com.lantebex.education.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 上传手环运动数据：Bundle "data" 是 BaseHomeActivity 收到的运动记录包（05/04，格式见 BleManager）。
 * 每个 30 分钟的运动量变成 {"time": 该时段开始的毫秒数, "calValue": 运动量}，
 * 合成 JSON 数组作为 datas 上传到当前选中的宝贝。
 */
public class UpLoadDataService extends Service {
    private static final String TAG = "UpLoadDataService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        List<String[]> data = intent == null ? null : (List<String[]>) intent.getSerializableExtra("data");
        User user = (User) SPUtil.getObjectFromShare("user_key");
        // With nothing to send or no stored user, the service stops at once. START_NOT_STICKY
        // keeps the system from restarting it with a null intent.
        if (data == null || data.isEmpty() || user == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        JSONArray datas = new JSONArray();
        // Uses the default locale and time zone, so the band's clock time is read as phone-local
        // time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            for (String[] p : data) {
                // Joins the strings from BleManager.parseDate and parseTime into "yyyy-MM-dd
                // HH:mm" and parses that into epoch milliseconds.
                long start = format.parse(BleManager.parseDate(p[13] + p[14]) + " " + BleManager.parseTime(p[15] + p[16])).getTime();
                // Bytes 11–12 hold the value length m. Its first 4 bytes are the date and time,
                // and every further 2 bytes form one slot, so m = 0x000A gives (10 - 4) / 2 = 3
                // slots.
                int count = (Integer.parseInt(p[11] + p[12], 16) - 4) / 2;
                for (int i = 0; i < count; i++) {
                    JSONObject move = new JSONObject();
                    // Slot i starts i half-hours after the record start, so slot 2 is start +
                    // 3,600,000 ms.
                    move.put("time", start + i * 30 * 60 * 1000L);
                    move.put("calValue", Integer.parseInt(p[17 + i * 2] + p[18 + i * 2], 16));
                    datas.put(move);
                }
            }
        } catch (Exception e) {
            JUtils.Log(TAG, "运动数据解析失败：" + e);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Defaults to the first student when no child has been picked.
        int index = JUtils.getSharedPreference().getInt("select_baby_index", 0);
        int studentId = user.getStudents().get(index).getStudentId();
        ApiImpl.getStudentApi().uploadMoves(studentId, datas.toString()).enqueue(new Callback<MoveUpResponse>() {
            @Override
            public void onResponse(Call<MoveUpResponse> call, Response<MoveUpResponse> response) {
                // A response without a body logs null instead of a code.
                JUtils.Log(TAG, "运动数据上传：" + (response.body() == null ? null : response.body().getCode()));
                // stopSelf(startId) only ends the service if no later start has arrived, so
                // overlapping uploads each finish their own request.
                stopSelf(startId);
            }

            @Override
            public void onFailure(Call<MoveUpResponse> call, Throwable t) {
                JUtils.Log(TAG, "运动数据上传失败");
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }
}
