// Stand-in for the BLE NFC reader SDK's MIFARE Classic card on the simulated reader.
package com.fenlenia.mobile.bleNfc.card;

import android.os.Handler;

import com.fenlenia.mobile.bleNfc.DeviceManager;

public class Mifare {
    public interface onReceiveAuthenticateListener {
        void onReceiveAuthenticate(boolean isSuc);
    }

    public interface onReceiveReadListener {
        void onReceiveRead(boolean isSuc, byte[] data);
    }

    public interface onReceiveCloseListener {
        void onReceiveClose(boolean isSuc);
    }

    private final byte[] block4;
    private final Handler main;

    public Mifare(byte[] block4, Handler main) {
        this.block4 = block4;
        this.main = main;
    }

    // The card answers only while it is still on the reader.
    private boolean present() {
        return DeviceManager.presentedCard() == block4;
    }

    /**
     * Block, key type and key are ignored here, so any key passes while the card is present,
     * whereas a real MIFARE Classic card checks the key.
     */
    public void authenticate(byte block, byte keyType, byte[] key, final onReceiveAuthenticateListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAuthenticate(present());
            }
        });
    }

    public void read(final byte block, final onReceiveReadListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (present())
                    listener.onReceiveRead(true, block == 4 ? block4.clone() : new byte[16]);
                else
                    listener.onReceiveRead(false, null);
            }
        });
    }

    public void close(onReceiveCloseListener listener) {}
}
