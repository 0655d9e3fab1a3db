/*
 * Starts and stops BLE scans on the phone's adapter, which it gets from BluetoothUtils, and
 * delivers results to the caller's callback. A timed scan posts its own stop to the main thread
 * before the scan starts.
 */
package com.lantebex.education.ble;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

/**
 * 用 BluetoothAdapter.startLeScan 扫描，结果交给回调；duration 毫秒后停止，小于等于 0 时一直扫描。
 */
public class BluetoothLeScanner {
    /**
     * Bound to the main looper, so the timed stop runs on the UI thread whichever thread started
     * the scan.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter.LeScanCallback mLeScanCallback;
    private final BluetoothUtils mBluetoothUtils;

    public BluetoothLeScanner(BluetoothAdapter.LeScanCallback leScanCallback, BluetoothUtils bluetoothUtils) {
        mLeScanCallback = leScanCallback;
        mBluetoothUtils = bluetoothUtils;
    }

    public void scanLeDevice(int duration, boolean enable) {
        final BluetoothAdapter adapter = mBluetoothUtils.getBluetoothAdapter();
        // With no Bluetooth adapter, both start and stop do nothing.
        if (adapter == null) {
            return;
        }
        if (enable) {
            // For example, a duration of 10000 stops the scan about ten seconds later. Zero or
            // below leaves it running until a call with enable false.
            if (duration > 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.stopLeScan(mLeScanCallback);
                    }
                }, duration);
            }
            adapter.startLeScan(mLeScanCallback);
        } else {
            adapter.stopLeScan(mLeScanCallback);
        }
    }
}
