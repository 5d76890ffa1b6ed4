package com.fenlenia.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.DBHelper;
import com.fenlenia.mobile.db.mydb.MyRightMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.hyphenate.easeui.utils.EaseUserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Runs the app in Robolectric against the stub server, reached through the JVM proxy setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowLocalActivityManager.class, ShadowRealTabActivity.class, ShadowRealTabActivity.RealTabHost.class,
		ShadowRealTabActivity.RealTabSpec.class })
public abstract class AppRun {
	protected Activity current;

	@Before
	public void startServer() throws Exception {
		for (Class<?> c : new Class<?>[] { DBHelper.class, MyUserMg.class, ClassMg.class, MyRightMg.class, SharedPrefUtil.class })
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
		Field contacts = EaseUserUtils.class.getDeclaredField("addrInfos");
		contacts.setAccessible(true);
		((Map<?, ?>) contacts.get(null)).clear();
		int port = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Runs the main looper for the given time, letting animations and delayed posts run. */
	protected void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the condition holds (answers come from worker threads); a view not
	 * filled yet may throw, which counts as not yet. */
	protected void waitUntil(Callable<Boolean> condition) throws Exception {
		Exception last = null;
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) return;
			} catch (NullPointerException e) {
				last = e;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting", last);
	}

	protected <T extends Activity> T launch(Class<T> c, Intent intent) {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		current = a;
		return a;
	}

	/** Launches the activity that the current one started; null if none. */
	protected Activity follow() throws Exception {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null) return null;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return launch(c, next);
	}

	/** Waits until the current activity starts another one, then launches it. */
	protected Activity awaitNext() throws Exception {
		final Activity[] next = new Activity[1];
		waitUntil(() -> (next[0] = follow()) != null);
		return next[0];
	}

	/** Logs in through the login screen and waits until it starts the main tabs. */
	protected Intent login(String mobile, String password) throws Exception {
		launch(com.fenlenia.mobile.ui.user.LoginAct.class, null);
		type(R.id.login_edit_account, mobile);
		type(R.id.login_edit_pwd, password);
		click(R.id.login_btn_login);
		return awaitTabs();
	}

	/** Waits until the app starts the main tabs (after any other screens it starts on the way). */
	protected Intent awaitTabs() throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null) next[0] = i;
			return next[0] != null && next[0].getComponent().getClassName().endsWith("FenleNiaTabAct");
		});
		return next[0];
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void click(int id) {
		current.findViewById(id).performClick();
	}

	protected void type(int id, String text) {
		((TextView) current.findViewById(id)).setText(text);
	}

	/** Every text shown on screen, in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}
}
