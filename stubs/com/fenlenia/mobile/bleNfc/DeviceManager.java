// Stand-in for the BLE NFC reader SDK's device manager: a simulated reader; a run puts a card on it with presentCard.
package com.fenlenia.mobile.bleNfc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenlenia.mobile.bleNfc.card.Mifare;

public class DeviceManager {
    public static final String SIM_ADDRESS = "A0:B1:C2:D3:E4:F5";
    public static final String SIM_NAME = "BLE_NFC sim";
    private static final byte[] SIM_UID = {0x5a, 0x3c, 0x11, 0x07};

    private static volatile byte[] presented;

    public interface onReceiveRfnSearchCardListener {
        void onReceiveRfnSearchCard(boolean blnIsSus, int cardType, byte[] bytCardSn, byte[] bytCarATS);
    }

    public onReceiveRfnSearchCardListener mOnReceiveRfnSearchCardListener;

    private final Handler main = new Handler(Looper.getMainLooper());
    private DeviceManagerCallback callback;
    private volatile boolean connected;
    private Mifare card;

    /**
     * The context is ignored here and no Bluetooth link is made, unlike the SDK; a connect
     * succeeds only for SIM_ADDRESS.
     */
    public DeviceManager(Context context) {}

    // Test hook: puts a MIFARE Classic card whose block 4 holds these bytes on the reader; null takes it away.
    public static void presentCard(byte[] block4) {
        presented = block4;
    }

    public static byte[] presentedCard() {
        return presented;
    }

    public void setCallBack(DeviceManagerCallback callback) {
        this.callback = callback;
    }

    public boolean isConnection() {
        return connected;
    }

    public void requestConnectBleDevice(final String address) {
        main.post(new Runnable() {
            @Override
            public void run() {
                connected = SIM_ADDRESS.equals(address);
                if (callback != null)
                    callback.onReceiveConnectBtDevice(connected);
            }
        });
    }

    public void requestDisConnectDevice() {
        if (!connected)
            return;
        connected = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onReceiveDisConnectDevice(true);
            }
        });
    }

    /**
     * cardType is ignored in this stub, which reports only the presented MIFARE Classic card,
     * whatever type was asked for.
     */
    public void requestRfmSearchCard(byte cardType, onReceiveRfnSearchCardListener listener) {
        mOnReceiveRfnSearchCardListener = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                byte[] block4 = connected ? presented : null;
                card = block4 == null ? null : new Mifare(block4, main);
                boolean found = card != null;
                int type = found ? 4 : 0;
                byte[] sn = found ? SIM_UID : null;
                byte[] ats = found ? new byte[0] : null;
                onReceiveRfnSearchCardListener l = mOnReceiveRfnSearchCardListener;
                if (l != null)
                    l.onReceiveRfnSearchCard(found, type, sn, ats);
                if (callback != null)
                    callback.onReceiveRfnSearchCard(found, type, sn, ats);
            }
        });
    }

    public Object getCard() {
        return card;
    }
}
