// Stand-in for the BLE NFC reader SDK's scanner: a scan finds the one simulated reader.
package com.fenlenia.mobile.bleNfc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Scanner {
    private final ScannerCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean scanning;

    public Scanner(Context context, ScannerCallback callback) {
        this.callback = callback;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void startScan(long timeout) {
        scanning = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (scanning)
                    callback.onReceiveScanDevice(simDevice(), -50, new byte[0]);
            }
        });
        if (timeout > 0)
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopScan();
                }
            }, timeout);
    }

    public void stopScan() {
        if (!scanning)
            return;
        scanning = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanDeviceStopped();
            }
        });
    }

    // No radio here: the platform's device for the simulated address; its advertised name is whatever the platform reports.
    private static BluetoothDevice simDevice() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(DeviceManager.SIM_ADDRESS);
    }
}
