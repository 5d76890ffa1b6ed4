/*
 * Stands in for LocalActivityManager so a tab host can show real embedded activities. Each tab id
 * maps to one activity, built once through Robolectric and reused on later starts; the last one
 * started is reported as current. TabHost gets the returned Window and shows its decor, which is
 * how tab clicks in the start tests switch screens.
 */
package com.fenlenia.mobile;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/** Robolectric starts no embedded activities: this hosts a tab's activity as Android would. */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private final Map<String, Activity> activities = new HashMap<>();
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws Exception {
		// A cached activity is reused and the new intent is ignored, so revisiting a tab does not
		// recreate it.
		current = activities.get(id);
		if (current == null) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// Lifecycle runs through resume without visible(); the host shows the window it gets
			// back.
			current = Robolectric.buildActivity(c, intent).create().start().postCreate(null).resume().get();
			activities.put(id, current);
		}
		return current.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.get(id);
	}
}
