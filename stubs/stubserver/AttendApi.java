// Stands in for the backend's attendance calls: children's roll call and reports, staff clock-in, leave.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

class AttendApi {
	static void register() {
		routes.put("attend/attendClassSel.json", CommonApi::classSel);
		routes.put("attend/attendClass.json", r -> {
			String date = day(r);
			JsonArray a = new JsonArray();
			for (JsonObject c : all("children")) {
				if (s(c, "did").equals(r.p("did"))) {
					JsonObject rec = record(s(c, "eid"), date);
					a.add(obj("eid", s(c, "eid"), "name", s(c, "name"), "imgUrl", s(c, "imgUrl"), "status", s(rec, "status")));
				}
			}
			return a;
		});
		routes.put("attend/attendCheck.json", r -> {
			String date = day(r);
			for (JsonElement e : parse(r.p("attendList")).getAsJsonArray()) {
				JsonObject st = e.getAsJsonObject();
				mark(s(st, "eid"), date, s(st, "status"));
			}
			return "";
		});
		routes.put("attend/attendChildByMonth.json", r -> {
			String eid = r.p("eid").isEmpty() ? s(r.me, "eid") : r.p("eid");
			String month = r.p("dtime").isEmpty() ? r.p("time") : r.p("dtime");
			if (month.isEmpty()) {
				month = fmt("yyyy-MM", new Date());
			}
			JsonArray a = new JsonArray();
			for (JsonObject rec : all("attends")) {
				if (s(rec, "eid").equals(eid) && s(rec, "date").startsWith(month)) {
					a.add(obj("time", s(rec, "date"), "status", s(rec, "status")));
				}
			}
			return a;
		});
		routes.put("attend/attendClassReport.json", r -> {
			List<JsonObject> recs = records(r.p("did"), r.p("beginDate"), r.p("endDate"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject rec : recs) {
				list.add(obj("name", s(StubServer.find(arr("children"), "eid", s(rec, "eid")), "name"), "dtime", s(rec, "date"), "status", s(rec, "status")));
			}
			return obj("attendRate", rate(recs), "rateList", rates(r.p("did")), "attClass", page(list, r));
		});
		routes.put("attend/attendSchoolReport.json", r -> {
			JsonArray ca = new JsonArray();
			for (JsonObject c : all("classes")) {
				ca.add(obj("className", s(c, "className"), "attendRate", rate(records(s(c, "did"), r.p("beginDate"), r.p("endDate")))));
			}
			return obj("rateList", rates(null), "caList", ca);
		});
		routes.put("attend/attendCompanyReport.json", r -> {
			JsonArray sa = new JsonArray();
			sa.add(obj("schoolName", s(db.getAsJsonObject("school"), "name"), "attendRate", rate(records(null, r.p("beginDate"), r.p("endDate")))));
			return obj("rateList", rates(null), "saList", sa);
		});

		routes.put("empattend/attendClock.json", r -> {
			arr("clocks").add(obj("uid", r.uid(), "dtime", now(), "isOut", r.pi("isOut", 0), "address", r.p("address"), "lng", r.p("lng")));
			return "";
		});
		routes.put("empattend/teacherClockList.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : clocks(r)) {
				a.add(pick(c, "dtime", "isOut"));
			}
			return a;
		});
		routes.put("empattend/teacherAttendRep.json", r -> {
			Map<String, List<String>> days = new LinkedHashMap<String, List<String>>();
			for (JsonObject c : clocks(r)) {
				String d = s(c, "dtime").substring(0, 10);
				if (!days.containsKey(d)) {
					days.put(d, new ArrayList<String>());
				}
				days.get(d).add(s(c, "dtime").substring(11, 16));
			}
			int normal = 0, late = 0, early = 0;
			JsonArray att = new JsonArray();
			for (Map.Entry<String, List<String>> e : days.entrySet()) {
				String in = e.getValue().get(0), out = e.getValue().size() > 1 ? e.getValue().get(e.getValue().size() - 1) : "";
				boolean isLate = in.compareTo("08:30") > 0, isEarly = out.isEmpty() || out.compareTo("17:00") < 0;
				late += isLate ? 1 : 0;
				early += isEarly ? 1 : 0;
				normal += !isLate && !isEarly ? 1 : 0;
				att.add(obj("date", e.getKey(), "intime1", in, "outtime1", out, "status1", isLate ? "2" : isEarly ? "3" : "1",
						"intime2", "", "outtime2", "", "status2", "1", "intime3", "", "outtime3", "", "status3", "1"));
			}
			return obj("normal", String.valueOf(normal), "early", String.valueOf(early), "late", String.valueOf(late),
					"absent", "0", "attList", att);
		});

		routes.put("leave/leaveApply.json", r -> {
			String eid = r.p("eid").isEmpty() ? s(r.me, "eid") : r.p("eid");
			JsonObject c = StubServer.find(arr("children"), "eid", eid);
			prepend("leaves", obj("id", "v" + nextId(), "uid", r.uid(), "eid", eid, "did", c == null ? r.did() : s(c, "did"),
					"name", c == null ? r.nick() : s(c, "name"), "applyName", r.nick(), "applyImg", s(r.acc, "imgUrl"),
					"type", r.p("type"), "content", r.p("content"), "beginTime", r.p("beginTime"), "endTime", r.p("endTime"), "time", now()));
			if (c != null) {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
				Calendar cal = Calendar.getInstance();
				cal.setTime(f.parse(r.p("beginTime").substring(0, 10)));
				Date end = f.parse(r.p("endTime").substring(0, 10));
				while (!cal.getTime().after(end)) {
					mark(eid, f.format(cal.getTime()), r.p("type"));
					cal.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
			return "";
		});
		routes.put("leave/leaveList.json", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject v : all("leaves")) {
				if (r.parent() ? s(v, "uid").equals(r.uid()) : true) {
					l.add(v);
				}
			}
			return page(l, r);
		});
		routes.put("leave/leaveDetail.json", r -> must("leaves", "id", r.p("id")));
	}

	private static String day(StubServer.Req r) {
		String d = r.p("dtime").isEmpty() ? r.p("time") : r.p("dtime");
		return d.isEmpty() ? fmt("yyyy-MM-dd", new Date()) : d.substring(0, Math.min(10, d.length()));
	}

	static JsonObject record(String eid, String date) {
		for (JsonObject rec : all("attends")) {
			if (s(rec, "eid").equals(eid) && s(rec, "date").equals(date)) {
				return rec;
			}
		}
		return null;
	}

	/** Sets a child's status for a day: 1 present, 2 personal leave, 3 sick leave, 15 absent. */
	static void mark(String eid, String date, String status) {
		JsonObject rec = record(eid, date);
		if (rec == null) {
			JsonObject c = StubServer.find(arr("children"), "eid", eid);
			rec = obj("eid", eid, "did", s(c, "did"), "date", date);
			arr("attends").add(rec);
		}
		rec.addProperty("status", status);
	}

	/** Records of a class (all classes when did is null) between two dates, both inclusive; an empty bound is open. */
	private static List<JsonObject> records(String did, String begin, String end) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject rec : all("attends")) {
			String d = s(rec, "date");
			if ((did == null || s(rec, "did").equals(did)) && (begin.isEmpty() || d.compareTo(begin) >= 0)
					&& (end.isEmpty() || d.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0)) {
				l.add(rec);
			}
		}
		return l;
	}

	private static String rate(List<JsonObject> recs) {
		int present = 0;
		for (JsonObject rec : recs) {
			present += "1".equals(s(rec, "status")) ? 1 : 0;
		}
		return recs.isEmpty() ? "0" : String.valueOf((float) present / recs.size());
	}

	/** Rates for today (d), this week (w), this month (m) and this term (t). */
	private static JsonArray rates(String did) {
		Calendar c = Calendar.getInstance();
		String today = fmt("yyyy-MM-dd", c.getTime());
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		String week = fmt("yyyy-MM-dd", c.getTime());
		String month = today.substring(0, 8) + "01";
		String term = today.substring(0, 5) + (today.substring(5, 7).compareTo("09") >= 0 ? "09-01" : "01-01");
		JsonArray a = new JsonArray();
		a.add(obj("type", "d", "rate", rate(records(did, today, today))));
		a.add(obj("type", "w", "rate", rate(records(did, week, today))));
		a.add(obj("type", "m", "rate", rate(records(did, month, today))));
		a.add(obj("type", "t", "rate", rate(records(did, term, today))));
		return a;
	}

	private static List<JsonObject> clocks(StubServer.Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		String begin = r.p("beginDate"), end = r.p("endDate");
		for (JsonObject c : all("clocks")) {
			String d = s(c, "dtime").substring(0, 10);
			if (s(c, "uid").equals(r.uid()) && (begin.isEmpty() || d.compareTo(begin) >= 0) && (end.isEmpty() || d.compareTo(end) <= 0)) {
				l.add(c);
			}
		}
		return l;
	}
}
