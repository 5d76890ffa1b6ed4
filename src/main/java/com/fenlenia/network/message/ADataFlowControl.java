/*
 * Helper base class that answers whether the device currently has a usable network, using
 * Android's ConnectivityManager; ControlManage extends it to check connectivity before sending a
 * request.
 */
package com.fenlenia.network.message;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 *@ClassName: ADataFlowControl
 *@Description: 网络监听
 *
 */
public class ADataFlowControl {

    public ADataFlowControl() {

    }

    public static boolean isConnectInternet(Context mContext) {
        boolean flag = false;
        ConnectivityManager conManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);// 获取手机所有连接管理对象
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();// 获取网络连接管理的对象
        // With no active network, getActiveNetworkInfo returns null and the method reports false;
        // otherwise the result is the network's availability.
        if (networkInfo != null) {
            // 判断当前网络是否已经连接
            flag = networkInfo.isAvailable();
        }
        return flag;
    }

}
