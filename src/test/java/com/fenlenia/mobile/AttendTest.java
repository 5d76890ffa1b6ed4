/*
 * Drives the attendance screens end to end against the stub server: the parent's month calendar
 * and leave requests, the teacher's roll call, school and group attendance rates, and staff
 * clock-in. Each test logs in through AppRun, opens a home function with fn the way a home-grid
 * tap does, and then waits for views that answers from worker threads fill. Stub state is seeded
 * and read back by reflection through stub and list, so the assertions check both the screen and
 * what the server stored. pickFor and pickDate replay a chooser screen or a date dialog the way a
 * user would.
 */
package com.fenlenia.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.location.AMapLocation;
import com.fenlenia.mobile.ui.home.CheckonAct;
import com.fenlenia.mobile.ui.home.CheckonGridAct;
import com.fenlenia.mobile.ui.home.CheckonSchoolActivity;
import com.fenlenia.mobile.ui.home.MyCheckAct;
import com.fenlenia.mobile.ui.home.VacateAct;
import com.fenlenia.mobile.ui.widget.calendar.CalendarCell;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AttendTest extends AppRun {
	/**
	 * Computed once when the class loads; substring(0, 8) yields the "yyyy-MM-" prefix used to
	 * build days of the current month.
	 */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** Opens a home function the way a tap on the home grid does (ToAct), and follows to its screen. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T fn(int id) throws Exception {
		// Under Robolectric the tap only records a start intent; follow then builds the activity
		// it names, or returns null if nothing was started.
		new com.fenlenia.mobile.ui.home.tab.ToAct(current).funCtionOnclick(id, "",
				com.fenlenia.mobile.db.mydb.MyUserMg.getInstance().queryLoginUserInfo("0"));
		return (T) follow();
	}

	/** Calls a static method of the stub server (its state is package-private). */
	static Object stub(String cls, String name, Object... args) throws Exception {
		// Matches by name and argument count only, so the first method with that name and arity is
		// called.
		for (Method m : Class.forName("stubserver." + cls).getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(null, args);
			}
		throw new NoSuchMethodException(name);
	}

	static com.google.gson.JsonArray list(String name) throws Exception {
		// Tests both add to the returned array to seed data and read it to check what the app
		// sent.
		return (com.google.gson.JsonArray) stub("StubServer", "arr", name);
	}

	@Test
	public void parentSeesChildMonthAndDayTimes() throws Exception {
		// Statuses for days 1 to 4 of this month, paired in order with the icons array below: qq,
		// shijia, bingjia, and no icon for the fourth.
		String[] st = { "15", "2", "3", "1" };
		// Zero-pads i + 1, giving "yyyy-MM-01" through "yyyy-MM-04".
		for (int i = 0; i < 4; i++) stub("AttendApi", "mark", "c1", TODAY.substring(0, 8) + "0" + (i + 1), st[i]);
		// A card record for child c1 at 08:05 today, which should appear as the arrival-time line
		// checked below.
		list("cards").add(com.google.gson.JsonParser.parseString("{\"eid\":\"c1\",\"name\":\"王小明\",\"dtime\":\"" + TODAY
				+ " 08:05:00\",\"type\":1,\"imgUrl\":\"\"}"));
		// 13800000002 is the parent account in these tests; 13800000001 is used for the teacher
		// and staff flows.
		login("13800000002", "123456");
		final CheckonAct a = fn(3);
		final LinearLayout times = (LinearLayout) a.findViewById(R.id.li_time);
		// The time list is filled from a worker thread's answer, so it is polled until it has
		// children.
		waitUntil(() -> times.getChildCount() > 0);
		assertTrue(texts(times).contains("到园时间 " + TODAY + " 08:05:00"));
		final GridView grid = (GridView) a.findViewById(R.id.gv_calendar);
		final int[] icons = { R.drawable.qq, R.drawable.shijia, R.drawable.bingjia, 0 };
		waitUntil(() -> {
			int first = 0;
			while (((CalendarCell) grid.getAdapter().getItem(first)).getTag() != 1) first++;
			for (int d = 0; d < 4; d++) {
				View v = grid.getAdapter().getView(first + d, null, grid);
				ImageView img = (ImageView) v.findViewById(R.id.iv_status);
				boolean marked = img.getVisibility() == View.VISIBLE;
				// A cell fails when its status image is shown but no icon is expected, or the
				// reverse, or when the shown image was not created from the expected resource; the
				// fourth day must show no image.
				if (marked != (icons[d] != 0) || marked && shadowOf(img.getDrawable()).getCreatedFromResId() != icons[d]) return false;
			}
			return true;
		});
	}

	/** Starts what a starts for a result, taps row of the list there, hands the result back to a. */
	void pickFor(Activity a, int row) throws Exception {
		// Peek rather than get, so the intent stays queued for awaitNext to launch, while req is
		// kept for receiveResult.
		Intent req = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity chooser = awaitNext();
		final AdapterView<?> l = (AdapterView<?>) chooser.findViewById(R.id.list);
		// getCount() > row + 1 means row 0 waits for at least two entries.
		waitUntil(() -> l.getAdapter().getCount() > row + 1);
		// Item click with a null view; the chooser must then set its result and finish, which is
		// checked next.
		l.performItemClick(null, row, 0);
		assertTrue(chooser.isFinishing());
		// Robolectric does not pass results between activities on its own, so the chooser's result
		// code and intent are delivered to a's onActivityResult by hand.
		shadowOf(a).receiveResult(req, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		// Later click and type calls act on a again, not on the finished chooser.
		current = a;
	}

	static int count(AdapterView<?> v) {
		// Zero while no adapter is set, so conditions can compare counts before data arrives.
		return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
	}

	@Test
	public void teacherTakesRollCallForChosenClass() throws Exception {
		login("13800000001", "123456");
		// Function 10 opens the roll-call grid, whose class is chosen from the right-hand image.
		CheckonGridAct a = fn(10);
		click(R.id.img_right);
		pickFor(a, 0);
		final GridView grid = (GridView) a.findViewById(R.id.grid_view);
		// The chosen class is expected to hold two children.
		waitUntil(() -> count(grid) == 2);
		grid.performItemClick(null, 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		// On weekends a question dialog with btn_add_member comes before the status dialog;
		// accepting it lets the test pass on any day.
		if (d.findViewById(R.id.btn_add_member) != null) {
			d.findViewById(R.id.btn_add_member).performClick();
			d = ShadowDialog.getLatestDialog();
		}
		d.findViewById(R.id.tv_shijia).performClick();
		click(R.id.btn_commit);
		waitUntil(() -> "设置成功".equals(lastToast()));
		// Reads back what the stub stored, so the new status is checked on the server side and not
		// only in the grid.
		assertEquals("2", ((com.google.gson.JsonObject) stub("AttendApi", "record", "c1", TODAY)).get("status").getAsString());
		// The statistics tab needs its own class pick through the same chooser.
		click(R.id.tv_tongji);
		click(R.id.img_right);
		pickFor(a, 0);
		final ListView report = (ListView) a.findViewById(R.id.list);
		waitUntil(() -> count(report) == 1);
		assertTrue(texts(report.getAdapter().getView(0, null, report)).contains("事假"));
		assertEquals("大一班出勤率", ((android.widget.TextView) a.findViewById(R.id.tv_class)).getText().toString());
	}

	static String row(AdapterView<?> l, int i) {
		// Joins a row's visible texts with spaces; for example, "大一班" and "50%" become "大一班 50%".
		return String.join(" ", texts(l.getAdapter().getView(i, null, l)));
	}

	@Test
	public void schoolGroupAndClassRatesFollowRollCalls() throws Exception {
		// Three children are seeded, two of them with "1"; the group row below expects 66.7%, that
		// is 2 of 3, and the class rows expect 50% and 100%.
		stub("AttendApi", "mark", "c1", TODAY, "1");
		stub("AttendApi", "mark", "c2", TODAY, "15");
		stub("AttendApi", "mark", "c3", TODAY, "1");
		login("13800000001", "123456");
		CheckonSchoolActivity school = fn(11);
		final ListView l = (ListView) school.findViewById(R.id.list);
		waitUntil(() -> count(l) == 2);
		assertEquals("大一班 50%", row(l, 0));
		// startsWith and endsWith leave room for other texts between the class name and its rate.
		assertTrue(row(l, 1).startsWith("中二班") && row(l, 1).endsWith("100%"));
		// Function 12 opens the same activity class at group level.
		CheckonSchoolActivity group = fn(12);
		final ListView g = (ListView) group.findViewById(R.id.list);
		waitUntil(() -> count(g) == 1);
		assertEquals("阳光幼儿园 66.7%", row(g, 0));
		// The title opens the per-class list, and its right button opens a chooser where row 1 is
		// picked.
		click(R.id.tv_title);
		Activity cls = awaitNext();
		click(R.id.tv_right);
		pickFor(cls, 1);
		final ListView c = (ListView) cls.findViewById(R.id.list);
		waitUntil(() -> count(c) == 1);
		assertEquals("张小刚 " + TODAY + " 正常", row(c, 0));
	}

	/** Like waitUntil, but lets the clock run too (delayed posts, the location client's timers). */
	void waitTimed(java.util.concurrent.Callable<Boolean> cond) throws Exception {
		// Up to 300 rounds of 100 ms of looper time plus a 20 ms real sleep, about 30 s of virtual
		// time; the final check asserts instead of timing out silently.
		for (int i = 0; i < 300 && !cond.call(); i++) {
			idle(100);
			Thread.sleep(20);
		}
		assertTrue(cond.call());
	}

	static Object field(Object o, String name) throws Exception {
		// Looks only at fields declared on the object's own class; inherited fields are not found
		// and throw NoSuchFieldException.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void staffClocksInWithPlaceAndSeesMonthRecords() throws Exception {
		login("13800000001", "123456");
		MyCheckAct a = fn(9);
		// The clock-in fragment, read from the activity's private field.
		Object f = field(a, "mMyCheckFrament");
		View fv = ((android.support.v4.app.Fragment) f).getView();
		// A hand-built fix whose address should appear on screen and whose coordinates should
		// reach the posted clock record.
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		fix.setAddress("上海市黄浦区人民大道200号");
		// what the AMap callback hands to MyLocation's listener
		Method result = f.getClass().getDeclaredMethod("locationResult", AMapLocation.class);
		result.setAccessible(true);
		// Invoking the private callback delivers the fix without running the AMap client.
		result.invoke(f, fix);
		assertEquals("上海市黄浦区人民大道200号", text(fv, R.id.tv_location));
		fv.findViewById(R.id.tv_out_check).performClick();
		waitTimed(() -> "打卡成功".equals(lastToast()));
		com.google.gson.JsonObject clock = list("clocks").get(0).getAsJsonObject();
		// The stub keeps latitude, then longitude, joined by a comma under the key lng.
		assertEquals("31.23,121.47", clock.get("lng").getAsString());
		assertEquals("上海市黄浦区人民大道200号", clock.get("address").getAsString());
		final ListView rows = (ListView) fv.findViewById(R.id.list);
		// The fragment's own list reloads with the new clock record.
		waitUntil(() -> count(rows) == 1);
		assertTrue(row(rows, 0).endsWith("外勤打卡"));

		click(R.id.tv_tongji);
		Object rf = field(a, "mCheckRecordFrament");
		final View rv = ((android.support.v4.app.Fragment) rf).getView();
		((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) rf).onRefresh(); // pull down
		// one clock-in and no clock-out yet: the day counts as left early
		waitUntil(() -> "1".equals(text(rv, R.id.tv_early)));
		GridView cal = (GridView) rv.findViewById(R.id.gv_calendar);
		// Taps today's calendar cell, which loads that day's records into the list below; cells
		// with no date are skipped.
		for (int i = 0; i < count(cal); i++) {
			CalendarCell c = (CalendarCell) cal.getAdapter().getItem(i);
			if (c.getDate() != null && new SimpleDateFormat("yyyy-MM-dd").format(c.getDate()).equals(TODAY)) cal.performItemClick(null, i, 0);
		}
		final ListView day = (ListView) rv.findViewById(R.id.list);
		waitUntil(() -> count(day) == 1);
		assertTrue(row(day, 0).startsWith(TODAY));
	}

	@Test
	public void clockInWithoutAnyFixSendsNothing() throws Exception {
		login("13800000001", "123456");
		MyCheckAct a = fn(9);
		View fv = ((android.support.v4.app.Fragment) field(a, "mMyCheckFrament")).getView();
		// the AMap client finds no cell or wifi here and answers with an error fix
		fv.findViewById(R.id.tv_finger_check).performClick();
		// waitTimed lets the location client's timers run until it reports failure and the app
		// shows the toast.
		waitTimed(() -> "没有获取到位置信息，请重新定位".equals(lastToast()));
		// No clock record may reach the stub.
		assertEquals(0, list("clocks").size());
	}

	/** Opens a date row of the leave form, sets the picker days from today at 23:59, confirms. */
	void pickDate(int row, int days) {
		click(row);
		// Each date row opens an AlertDialog holding a date picker and a time picker.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		java.util.Calendar c = java.util.Calendar.getInstance();
		// Calendar.add rolls month and year, so -1 or +4 days still give a valid date; get(1),
		// get(2) and get(5) are YEAR, the 0-based MONTH and DAY_OF_MONTH.
		c.add(java.util.Calendar.DAY_OF_MONTH, days);
		((DatePicker) d.findViewById(R.id.datePicker1)).updateDate(c.get(1), c.get(2), c.get(5));
		((TimePicker) d.findViewById(R.id.timePicker1)).setHour(23);
		((TimePicker) d.findViewById(R.id.timePicker1)).setMinute(59);
		// The looper then runs briefly so validation toasts and field updates happen before the
		// next step.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
	}

	@Test
	public void parentAppliesForLeaveAndSeesItListed() throws Exception {
		login("13800000002", "123456");
		VacateAct list = fn(4);
		Intent req = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		click(R.id.tv_right);
		// follow creates the leave form that the right button started.
		Activity w = follow();
		click(R.id.tv_ill_vacate);
		click(R.id.tv_ill3);
		// Begins today at 23:59 and ends tomorrow at 23:59, so the begin time is still ahead of
		// now.
		pickDate(R.id.rl_begin_date, 0);
		pickDate(R.id.rl_end_date, 1);
		click(R.id.btn_commit);
		// The form finishes itself once the stub accepts the request.
		waitUntil(w::isFinishing);
		assertEquals("已提交请假申请", lastToast());
		// The stub keeps the begin time as "yyyy-MM-dd HH:mm".
		assertEquals(TODAY + " 23:59", list("leaves").get(0).getAsJsonObject().get("beginTime").getAsString());
		// Submitting leave also set c1's attendance record for today in the stub.
		assertEquals("3", ((com.google.gson.JsonObject) stub("AttendApi", "record", "c1", TODAY)).get("status").getAsString());
		// Only the form's result code is handed back, under a VacateWriteAct intent; the list is
		// then expected to reload.
		shadowOf(list).receiveResult(new Intent(list, com.fenlenia.mobile.ui.home.VacateWriteAct.class), shadowOf(w).getResultCode(), null);
		final ListView l = (ListView) list.findViewById(R.id.list);
		waitUntil(() -> count(l) == 2);
		assertTrue(row(l, 0).startsWith("王小明的请假申请") && row(l, 0).contains("发烧"));
		// Remembers the latest dialog so the wait below can detect the detail dialog opened by the
		// tap.
		final AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		l.performItemClick(null, 0, 0);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != form);
		assertEquals("王小明 病假", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void leaveFormRefusesMissingOrPastDates() throws Exception {
		login("13800000002", "123456");
		fn(4);
		click(R.id.tv_right);
		follow();
		// Each refused action leaves its own toast, and the final count shows that none of them
		// sent a request.
		click(R.id.btn_commit);
		assertEquals("请选择开始时间", lastToast());
		click(R.id.rl_end_date);
		assertEquals("请先选择开始时间", lastToast());
		// Yesterday at 23:59 lies in the past.
		pickDate(R.id.rl_begin_date, -1);
		assertEquals("请假时间不能小于当前时间", lastToast());
		pickDate(R.id.rl_begin_date, 2);
		// An end date one day before the begin date is refused, and the later commit shows that no
		// end time was kept.
		pickDate(R.id.rl_end_date, 1);
		assertEquals("结束时间不能在开始时间之前", lastToast());
		click(R.id.btn_commit);
		assertEquals("请选择结束时间", lastToast());
		// Moving the begin date past an end date that is already chosen is caught on commit.
		pickDate(R.id.rl_end_date, 3);
		pickDate(R.id.rl_begin_date, 4);
		click(R.id.btn_commit);
		assertEquals("结束时间不能在开始时间之前", lastToast());
		// Lets any delayed work run before checking that nothing reached the stub.
		idle(500);
		assertEquals(0, list("leaves").size());
	}

	@Test
	public void rollCallOnWeekendAsksFirstAndKeepsLeave() throws Exception {
		java.util.Calendar c = java.util.Calendar.getInstance();
		int days = 0;
		// Counts the days to the next Saturday, at least 1; when today is a Saturday, days becomes
		// 7.
		do { c.add(java.util.Calendar.DAY_OF_MONTH, 1); days++; } while (c.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.SATURDAY);
		String sat = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		// Child c2 already has status "3" on that Saturday before the roll call.
		stub("AttendApi", "mark", "c2", sat, "3");
		login("13800000001", "123456");
		CheckonGridAct a = fn(10);
		click(R.id.img_right);
		pickFor(a, 0);
		final GridView grid = (GridView) a.findViewById(R.id.grid_view);
		waitUntil(() -> count(grid) == 2);
		// The tv_time row uses the same date dialog and moves the roll call to that Saturday.
		pickDate(R.id.tv_time, days);
		// Waits until the grid reloads for Saturday and c2's cell carries the bingjia icon in its
		// image tag.
		waitUntil(() -> Integer.valueOf(R.drawable.bingjia).equals(grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_status).getTag()));
		grid.performItemClick(null, 0, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("当前选择的时间是周末，\n您确认考勤？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
		// Cancel closes the question without opening another dialog, so ask stays the latest one.
		ask.findViewById(R.id.btn_add_cancel).performClick();
		assertSame(ask, ShadowDialog.getLatestDialog());
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_member).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_normal).performClick();
		click(R.id.btn_commit);
		waitUntil(() -> "设置成功".equals(lastToast()));
		// Only c1 was tapped, so c2 keeps the "3" it had before.
		assertEquals("1", ((com.google.gson.JsonObject) stub("AttendApi", "record", "c1", sat)).get("status").getAsString());
		assertEquals("3", ((com.google.gson.JsonObject) stub("AttendApi", "record", "c2", sat)).get("status").getAsString());
	}

	@Test
	public void clockInPageOfflineShowsNoNetworkAndAsksNothing() throws Exception {
		login("13800000001", "123456");
		// Removes the active network before the clock-in page opens.
		shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MyCheckAct a = fn(9);
		View fv = ((android.support.v4.app.Fragment) field(a, "mMyCheckFrament")).getView();
		idle(100);
		// The no-data panel shows and the swipe list container is hidden.
		assertEquals(View.VISIBLE, fv.findViewById(R.id.re_nodata).getVisibility());
		assertEquals(View.GONE, fv.findViewById(R.id.swipe_container).getVisibility());
	}
}
