// Stand-in for the BLE NFC reader SDK's device event callback.
package com.fenlenia.mobile.bleNfc;

public abstract class DeviceManagerCallback {
    public void onReceiveConnectBtDevice(boolean blnIsConnectSuc) {}

    public void onReceiveDisConnectDevice(boolean blnIsDisConnectDevice) {}

    public void onReceiveConnectionStatus(boolean blnIsConnection) {}

    public void onReceiveInitCiphy(boolean blnIsInitSuc) {}

    public void onReceiveDeviceAuth(byte[] authData) {}

    public void onReceiveRfnSearchCard(boolean blnIsSus, int cardType, byte[] bytCardSn, byte[] bytCarATS) {}

    public void onReceiveRfmSentApduCmd(byte[] bytApduRtnData) {}

    public void onReceiveRfmClose(boolean blnIsCloseSuc) {}
}
