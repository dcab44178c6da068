/*
 * Stand-in for the Bluetooth printer SDK's BluetoothService. The printer is a device: this plain
 * stand-in resolves the printer by its address and writes what it is sent to the log under the tag
 * "BTPRINTER", so a run can read what was printed.
 */
package com.zj.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class BluetoothService {
    public static final String TAG = "BTPRINTER";
    private final BluetoothAdapter adapter;
    private BluetoothDevice device;

    public BluetoothService(Context context, Handler handler) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public BluetoothDevice getDevByMac(String mac) {
        return adapter.getRemoteDevice(mac);
    }

    public void connect(BluetoothDevice device) {
        this.device = device;
        Log.i(TAG, "[connect " + device.getAddress() + "]");
    }

    public void write(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) hex.append(String.format("%02X", b));
        Log.i(TAG, "[" + device.getAddress() + " bytes " + hex + "]");
    }

    public void sendMessage(String message, String charset) {
        try {
            message.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        Log.i(TAG, message);
    }
}
