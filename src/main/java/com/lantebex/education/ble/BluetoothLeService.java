/*
 * Runs the wristband link as a bound service. initialize fetches the adapter and starts an endless
 * LE scan, and every scan result is broadcast with its address, name and RSSI. connect opens a
 * GATT link to a chosen address. After services are discovered, the service turns on notifications
 * for the notify characteristic, writing the CCCD descriptor when the band has one; only then does
 * it announce the connection and send the handshake. Each notification is rebroadcast as
 * space-separated hex plus the raw bytes, and every write goes through the write characteristic,
 * while cmd and key keep whatever the caller last set.
 */
package com.lantebex.education.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

/**
 * 手环蓝牙服务：不停扫描并广播找到的设备，连接手环后开启通知并握手，收发数据包（格式见 BleManager）。
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";

    /**
     * Receivers register for these actions. A scan broadcast reuses EXTRA_DATA for the address,
     * EXTRA_UUID_CHAR for the name and EXTRA_DATA_BYTE for the int RSSI. A data broadcast uses
     * EXTRA_DATA for the hex text and EXTRA_DATA_BYTE for the raw byte array.
     */
    public static final String ACTION_GATT_CONNECTED = "com.xliang.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.xliang.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_DATA_AVAILABLE = "com.xliang.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String BLUETOOTHLE_FIND = "com.xliang.bluetooth.le.BLUETOOTHLE_FIND";
    public static final String EXTRA_DATA = "com.xliang.bluetooth.le.EXTRA_DATA";
    public static final String EXTRA_DATA_BYTE = "com.xliang.bluetooth.le.EXTRA_DATA_BYTE";
    public static final String EXTRA_UUID_CHAR = "com.xliang.bluetooth.le.EXTRA_UUID_CHAR";

    /** 手环的服务、写特征、通知特征（串口透传式） */
    public static final UUID UUID_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UUID_WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UUID_NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it makes the band deliver notifications.
     */
    public static final UUID UUID_CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Remembered so connect can reuse the existing GATT object when the same address is asked for
     * again.
     */
    private String mBluetoothDeviceAddress;
    /**
     * These start as empty strings, so the getters never return null before the first set.
     */
    private String cmd = "";
    private String key = "";

    /**
     * Lets a client bound in the same process call the service's methods directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** 取得蓝牙适配器并开始扫描 */
    public boolean initialize() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        }
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }
        // This scan has no timeout; it runs until scanLeDevice(false) or close is called.
        scanLeDevice(true);
        return true;
    }

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // A broadcast goes out for every scan result, with no de-duplication of devices here.
            Intent intent = new Intent(BLUETOOTHLE_FIND);
            intent.putExtra(EXTRA_DATA, device.getAddress());
            intent.putExtra(EXTRA_UUID_CHAR, device.getName());
            intent.putExtra(EXTRA_DATA_BYTE, rssi);
            sendBroadcast(intent);
        }
    };

    public void scanLeDevice(boolean enable) {
        if (mBluetoothAdapter == null) {
            return;
        }
        if (enable) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // For the same address with a live GATT object, the service reconnects over it instead of
        // opening a second connection.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            return mBluetoothGatt.connect();
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // With autoConnect false the connection is attempted directly; mGattCallback drives every
        // step after the link is up.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    public void close() {
        // close also stops the scan, so afterwards the service neither scans nor holds a GATT link
        // until initialize or connect runs again.
        scanLeDevice(false);
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Services must be discovered before any characteristic can be looked up, so the
                // connected broadcast waits for onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(UUID_SERVICE);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(UUID_NOTIFY);
            // A failed discovery, a missing service or a missing notify characteristic leaves the
            // link up but never announces the connection or sends the handshake.
            if (status != BluetoothGatt.GATT_SUCCESS || notify == null) {
                Log.w(TAG, "手环服务未找到：" + status);
                return;
            }
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(UUID_CCCD);
            if (descriptor == null) {
                // Without the descriptor there is no write to wait for, so readiness is signalled
                // at once.
                onReady();
            } else {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Runs whatever the write status is, so readiness does not depend on the descriptor
            // write succeeding.
            onReady();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The platform calls one of these two overloads, the older one passing only the
            // characteristic; both end in broadcastData.
            broadcastData(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            broadcastData(value);
        }
    };

    /** 通知已开启：广播已连接，并握手 */
    private void onReady() {
        sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
        // cmd is set before the write, so a reply that arrives straight after the handshake is
        // read as the answer to 72.
        setCmd("72");
        writeCharacteristic(BleManager.shakeHands());
    }

    private void broadcastData(byte[] data) {
        // An empty or null notification produces no broadcast.
        if (data == null || data.length == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Each byte becomes two upper-case hex digits and a space. For example, bytes AB and
            // 10 give "AB 10 ", which is trimmed to "AB 10".
            sb.append(String.format("%02X ", b));
        }
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_DATA, sb.toString().trim());
        intent.putExtra(EXTRA_DATA_BYTE, data);
        sendBroadcast(intent);
    }

    public void writeCharacteristic(byte[] value) {
        // A null GATT object, a missing service and a missing characteristic all end the same way:
        // the value is logged as unwritable and dropped.
        BluetoothGattService service = mBluetoothGatt == null ? null : mBluetoothGatt.getService(UUID_SERVICE);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(UUID_WRITE);
        if (characteristic == null) {
            Log.w(TAG, "手环未连接，无法写入");
            return;
        }
        characteristic.setValue(value);
        mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Acks go through the same write path. Build them with BleManager.ack, using the sequence
     * number of the band's packet.
     */
    public void writeAckPack(byte[] ack) {
        writeCharacteristic(ack);
    }

    public void writeSyncTime() {
        // Marks the pending reply as the time sync before the packet is sent.
        setCmd("51");
        writeCharacteristic(BleManager.syncTime());
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
