// Stand-in for the BLE NFC reader SDK's scan callback.
package com.fenlenia.mobile.bleNfc;

import android.bluetooth.BluetoothDevice;

public abstract class ScannerCallback {
    public void onReceiveScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {}

    public void onScanDeviceStopped() {}
}
