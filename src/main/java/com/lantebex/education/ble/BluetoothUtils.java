/*
 * Looks up the phone's Bluetooth adapter once, when constructed, and hands it out; it is null when
 * the system has no Bluetooth manager or no adapter.
 */
package com.lantebex.education.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * 取得手机的蓝牙适配器（没有蓝牙时为 null）。
 */
public class BluetoothUtils {
    private final BluetoothAdapter mBluetoothAdapter;

    public BluetoothUtils(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }
}
