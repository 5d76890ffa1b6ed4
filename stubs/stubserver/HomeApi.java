// Stands in for the backend's home tab calls: functions, banners, notifications, notices, homework, recipe, services.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

class HomeApi {
	static void register() {
		// Rights are the same for every user of a title; RightRequest sends no token.
		open.add("common/right.json");
		routes.put("home/functionList.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject f : all("functions")) {
				String who = s(f, "who");
				if (who.equals("all") || who.equals(r.parent() ? "parent" : "teacher")) {
					int id = f.get("id").getAsInt();
					a.add(obj("id", id, "name", s(f, "name"), "imgUrl", qn() + s(f, "img"), "url", s(f, "url"),
							"num", id == 2 ? unread(r, notices(r)) : id == 8 ? unread(r, homeworks(r, r.did())) : 0));
				}
			}
			return a;
		});
		routes.put("home/homeImgList.json", r -> banners(false));
		routes.put("home/platformImgList.json", r -> banners(true));
		routes.put("home/notifyList.json", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject n : notices(r)) {
				l.add(notify(r, "1", n, s(n, "title")));
			}
			for (JsonObject h : homeworks(r, r.did())) {
				l.add(notify(r, "2", h, s(h, "subject") + "作业"));
			}
			l.sort((a, b) -> s(b, "time").compareTo(s(a, "time")));
			return page(l, r);
		});

		routes.put("notice/noticeList.json", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			boolean mine = "2".equals(r.p("status"));
			for (JsonObject n : mine ? all("notices") : notices(r)) {
				if (mine ? s(n, "uid").equals(r.p("uid")) : !"1".equals(r.p("readFlag")) || !read(r, n)) {
					l.add(noticeInfo(r, n));
				}
			}
			return page(l, r);
		});
		routes.put("notice/noticeDetail.json", r -> {
			JsonObject n = must("notices", "id", r.p("id"));
			markRead(r, n);
			return noticeInfo(r, n);
		});
		routes.put("notice/noticeNoread.json", r -> {
			JsonObject n = must("notices", "id", r.p("noticeId"));
			List<JsonObject> unread = new ArrayList<JsonObject>();
			int sent = 0;
			for (JsonObject acc : all("accounts")) {
				for (JsonElement e : acc.getAsJsonArray("identities")) {
					JsonObject i = e.getAsJsonObject();
					if (i.get("title").getAsInt() == 41 && ("0".equals(s(n, "groupId")) || s(n, "groupId").equals(s(i, "did")))) {
						sent++;
						if (!has(n, "readers", s(i, "uid"))) {
							unread.add(obj("uid", s(i, "uid"), "name", s(acc, "nickname"), "imgUrl", s(acc, "imgUrl")));
						}
					}
				}
			}
			return obj("sendNum", String.valueOf(sent), "noReadNum", String.valueOf(unread.size()), "noreadList", page(unread, r));
		});
		routes.put("notice/publishNotice.json", r -> {
			JsonObject n = r.p("id").isEmpty() ? null : find(arr("notices"), "id", r.p("id"));
			if (n == null) {
				n = obj("id", "n" + nextId(), "readers", new JsonArray());
				arr("notices").add(n);
			}
			n.addProperty("uid", r.p("uid"));
			n.addProperty("name", r.nick());
			n.addProperty("title", r.p("title"));
			n.addProperty("content", r.p("content"));
			n.addProperty("groupId", r.p("groupId").isEmpty() ? "0" : r.p("groupId"));
			n.addProperty("time", now());
			n.add("attList", parse(r.p("attList")));
			return "";
		});
		routes.put("notice/publishNoticeSel.json", r -> arr("noticeGroups"));

		routes.put("homework/homeworkClassSel.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : all("classes")) {
				if (!r.parent() || s(c, "did").equals(r.did())) {
					a.add(obj("id", s(c, "did"), "name", s(c, "className")));
				}
			}
			return a;
		});
		routes.put("homework/homeworkSubjectSel.json", r -> arr("subjects"));
		routes.put("homework/homeworkAssign.json", r -> {
			JsonArray dids = new JsonArray();
			for (JsonElement e : parse(r.p("classList")).getAsJsonArray()) {
				dids.add(s(e.getAsJsonObject(), "did"));
			}
			if (dids.size() == 0) {
				dids.add(r.did());
			}
			String content = r.p("content");
			if (content.startsWith("\"")) {
				content = parse(content).getAsString();
			}
			JsonObject sub = find(arr("subjects"), "id", r.p("subjectId"));
			arr("homeworks").add(obj("id", "h" + nextId(), "uid", r.uid(), "name", r.nick(), "subject", s(sub, "name"),
					"content", content, "dids", dids, "time", now(), "attList", parse(r.p("attList")), "readers", new JsonArray()));
			return "";
		});
		routes.put("homework/homeworkList.json", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject h : homeworks(r, r.p("did").isEmpty() ? r.did() : r.p("did"))) {
				l.add(obj("id", s(h, "id"), "content", s(h, "content"), "time", s(h, "time"), "subject", s(h, "subject"),
						"name", s(h, "name"), "imgUrl", firstAtt(h), "readFlag", read(r, h) ? 1 : 0));
			}
			return page(l, r);
		});
		routes.put("homework/homeworkDetail.json", r -> {
			JsonObject h = must("homeworks", "id", r.p("id"));
			markRead(r, h);
			return obj("time", s(h, "time"), "content", s(h, "content"), "subject", s(h, "subject"), "name", s(h, "name"), "attList", h.get("attList"));
		});

		routes.put("cook/cookList.json", r -> {
			Calendar c = Calendar.getInstance();
			c.setFirstDayOfWeek(Calendar.MONDAY);
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			c.add(Calendar.WEEK_OF_YEAR, r.pi("flag", 0));
			String begin = fmt("yyyy-MM-dd", c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 4);
			JsonArray foods = new JsonArray();
			for (JsonObject d : all("recipe")) {
				JsonObject f = d.deepCopy();
				for (Map.Entry<String, JsonElement> t : db.getAsJsonObject("mealTimes").entrySet()) {
					f.add(t.getKey(), t.getValue());
				}
				foods.add(f);
			}
			return obj("beginDate", begin, "endDate", fmt("yyyy-MM-dd", c.getTime()), "foodList", foods);
		});
		routes.put("discover/serverList.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject v : all("servers")) {
				a.add(obj("name", s(v, "name"), "imgUrl", qn() + s(v, "img"), "url", s(v, "url")));
			}
			return a;
		});
	}

	/** The school's own banners, or the platform's; image addresses are absolute. */
	static JsonArray banners(boolean platform) {
		JsonArray a = new JsonArray();
		for (JsonObject b : all("banners")) {
			if (b.has("platform") == platform) {
				a.add(obj("title", s(b, "title"), "imgUrl", qn() + s(b, "imgUrl"), "url", s(b, "url")));
			}
		}
		return a;
	}

	/** Notices addressed to this user: the whole school ("0") or the own class, newest first. */
	static List<JsonObject> notices(StubServer.Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject n : all("notices")) {
			if ("0".equals(s(n, "groupId")) || s(n, "groupId").equals(r.did())) {
				l.add(n);
			}
		}
		l.sort((a, b) -> s(b, "time").compareTo(s(a, "time")));
		return l;
	}

	static List<JsonObject> homeworks(StubServer.Req r, String did) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject h : all("homeworks")) {
			if (has(h, "dids", did)) {
				l.add(h);
			}
		}
		l.sort((a, b) -> s(b, "time").compareTo(s(a, "time")));
		return l;
	}

	static boolean read(StubServer.Req r, JsonObject o) {
		return has(o, "readers", r.uid());
	}

	static void markRead(StubServer.Req r, JsonObject o) {
		if (!read(r, o)) {
			o.getAsJsonArray("readers").add(new JsonPrimitive(r.uid()));
		}
	}

	static int unread(StubServer.Req r, List<JsonObject> l) {
		int n = 0;
		for (JsonObject o : l) {
			n += read(r, o) ? 0 : 1;
		}
		return n;
	}

	static String firstAtt(JsonObject o) {
		JsonArray a = o.getAsJsonArray("attList");
		return a == null || a.size() == 0 ? "" : s(a.get(0).getAsJsonObject(), "attUrl");
	}

	static JsonObject notify(StubServer.Req r, String type, JsonObject o, String title) {
		String img = firstAtt(o);
		return obj("typeId", type, "detailId", s(o, "id"), "title", title, "content", s(o, "content"), "time", s(o, "time"),
				"imgUrl", img.isEmpty() ? "" : qn() + img, "hasAtt", o.getAsJsonArray("attList").size() > 0 ? 1 : 0,
				"readFlag", read(r, o) ? 1 : 0);
	}

	static JsonObject noticeInfo(StubServer.Req r, JsonObject n) {
		JsonObject o = pick(n, "id", "uid", "name", "title", "content", "groupId", "time", "attList");
		o.addProperty("imgUrl", firstAtt(n));
		o.addProperty("hasAtt", n.getAsJsonArray("attList").size() > 0 ? 1 : 0);
		o.addProperty("readFlag", read(r, n) ? 1 : 0);
		return o;
	}
}
