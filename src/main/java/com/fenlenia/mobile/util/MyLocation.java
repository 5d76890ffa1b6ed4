/*
 * Asks the AMap client for a single high-accuracy fix that includes the address. Each startLoction
 * call creates its own client and destroys it in the first callback. A fix with error code 0 is
 * stored in Constant.mLocation, and whatever arrived, even null or a failed fix, is then passed to
 * the caller.
 */
package com.fenlenia.mobile.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德单次定位：定位结果交给 LocationResut，并记在 Constant.mLocation。
 */
public class MyLocation {
	private final Context context;

	public interface LocationResut {
		void result(AMapLocation location);
	}

	private MyLocation(Context context) {
		// Only the application context is kept, so a pending request holds no activity.
		this.context = context.getApplicationContext();
	}

	public static MyLocation getMyLocation(Context context) {
		return new MyLocation(context);
	}

	public void startLoction(final LocationResut resut) {
		final AMapLocationClient client = new AMapLocationClient(context);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setOnceLocation(true);
		option.setNeedAddress(true);
		client.setLocationOption(option);
		client.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				client.onDestroy();
				if (location != null && location.getErrorCode() == 0) {
					Constant.mLocation = location;
				}
				resut.result(location);
			}
		});
		client.startLocation();
	}
}
