package com.fenlenia.mobile;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/** Robolectric's own TabActivity, TabHost and TabSpec shadows replace the real tabs: these keep them. */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowActivityGroup {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
