package com.fenlenia.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlenia.mobile.ui.home.CheckonAct;
import com.fenlenia.mobile.ui.home.CheckonGridAct;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ListView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AttendTest extends AppRun {
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** Calls a static method of the stub server (its state is package-private). */
	static Object stub(String cls, String name, Object... args) throws Exception {
		for (Method m : Class.forName("stubserver." + cls).getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(null, args);
			}
		throw new NoSuchMethodException(name);
	}

	static com.google.gson.JsonArray list(String name) throws Exception {
		return (com.google.gson.JsonArray) stub("StubServer", "arr", name);
	}

	@Test
	public void parentSeesChildMonthAndDayTimes() throws Exception {
		stub("AttendApi", "mark", "c1", TODAY.substring(0, 8) + "01", "2");
		list("cards").add(com.google.gson.JsonParser.parseString("{\"eid\":\"c1\",\"name\":\"王小明\",\"dtime\":\"" + TODAY
				+ " 08:05:00\",\"type\":1,\"imgUrl\":\"\"}"));
		login("13800000002", "123456");
		final CheckonAct a = launch(CheckonAct.class, new Intent());
		final LinearLayout times = (LinearLayout) a.findViewById(R.id.li_time);
		waitUntil(() -> times.getChildCount() > 0);
		assertTrue(texts(times).contains("到园时间 " + TODAY + " 08:05:00"));
		GridView grid = (GridView) a.findViewById(R.id.gv_calendar);
		waitUntil(() -> {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View v = grid.getAdapter().getView(i, null, grid);
				ImageView st = (ImageView) v.findViewById(R.id.iv_status);
				if (st.getVisibility() == View.VISIBLE && shadowOf(st.getDrawable()).getCreatedFromResId() == R.drawable.shijia) return true;
			}
			return false;
		});
	}

	/** Starts what a starts for a result, taps row of the list there, hands the result back to a. */
	void pickFor(Activity a, int row) throws Exception {
		Intent req = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity chooser = awaitNext();
		final AdapterView<?> l = (AdapterView<?>) chooser.findViewById(R.id.list);
		waitUntil(() -> l.getAdapter().getCount() > row + 1);
		l.performItemClick(null, row, 0);
		assertTrue(chooser.isFinishing());
		shadowOf(a).receiveResult(req, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		current = a;
	}

	static int count(AdapterView<?> v) {
		return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
	}

	@Test
	public void teacherTakesRollCallForChosenClass() throws Exception {
		login("13800000001", "123456");
		CheckonGridAct a = launch(CheckonGridAct.class, new Intent());
		click(R.id.img_right);
		pickFor(a, 0);
		final GridView grid = (GridView) a.findViewById(R.id.grid_view);
		waitUntil(() -> count(grid) == 2);
		grid.performItemClick(null, 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d.findViewById(R.id.btn_add_member) != null) {
			d.findViewById(R.id.btn_add_member).performClick();
			d = ShadowDialog.getLatestDialog();
		}
		d.findViewById(R.id.tv_shijia).performClick();
		click(R.id.btn_commit);
		waitUntil(() -> "设置成功".equals(lastToast()));
		assertEquals("2", ((com.google.gson.JsonObject) stub("AttendApi", "record", "c1", TODAY)).get("status").getAsString());
		click(R.id.tv_tongji);
		click(R.id.tv_lastweek);
		click(R.id.tv_today);
		final ListView report = (ListView) a.findViewById(R.id.list);
		waitUntil(() -> count(report) == 1);
		assertTrue(texts(report.getAdapter().getView(0, null, report)).contains("事假"));
		assertEquals("大一班出勤率", ((android.widget.TextView) a.findViewById(R.id.tv_class)).getText().toString());
	}
}
