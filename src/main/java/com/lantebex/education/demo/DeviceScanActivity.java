/*
 * Demo screen that builds its layout in code and lists nearby BLE devices while it is in the
 * foreground. Scanning starts in onResume and stops in onPause, but only if onCreate found an
 * enabled adapter. Each scan result is moved to the UI thread. There a MAC list and the adapter's
 * display list grow in step, one entry per new address, and tapping a row toasts the MAC at the
 * same index.
 */
package com.lantebex.education.demo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙扫描：列出附近的蓝牙设备（名称 + MAC），点击显示 MAC。
 */
public class DeviceScanActivity extends Activity {
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Runs parallel to the rows of mAdapter: index i holds the address shown in row i. It also
     * serves as the duplicate filter.
     */
    private final List<String> macs = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("附近的蓝牙设备");
        title.setTextSize(18);
        title.setPadding(30, 30, 30, 30);
        layout.addView(title);
        ListView listView = new ListView(this);
        // Backed by a fresh empty list, so rows appear only through mAdapter.add.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(DeviceScanActivity.this, macs.get(position), Toast.LENGTH_SHORT).show();
            }
        });
        layout.addView(listView);
        setContentView(layout);
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Toast.makeText(this, "请先打开蓝牙", Toast.LENGTH_SHORT).show();
            // Clearing the field turns scanning off for the life of this activity; nothing looks
            // up the adapter again if Bluetooth is switched on later.
            mBluetoothAdapter = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan callbacks may arrive off the main thread, and both lists must be changed on the
            // UI thread to stay in step.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The same device can be reported repeatedly; checking its address keeps one
                    // row per device.
                    if (!macs.contains(device.getAddress())) {
                        macs.add(device.getAddress());
                        String name = device.getName();
                        // A device with no name shows as 未知设备, with its MAC on the line below.
                        mAdapter.add((name == null ? "未知设备" : name) + "\n" + device.getAddress());
                    }
                }
            });
        }
    };
}
