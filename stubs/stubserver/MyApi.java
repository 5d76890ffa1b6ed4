// Stands in for the backend's "me" calls: profile, baby, gallery, timeline, collections, family, feedback.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import static stubserver.StubServer.*;

class MyApi {
	private static final String[] PROPS = {"", "nickname", "imgUrl", "job", "sign"};

	static void register() {
		routes.put("my/profile.json", r -> {
			JsonObject a = account(r);
			return obj("mobile", s(a, "mobile"), "nickName", s(a, "nickname"), "imgUrl", s(a, "imgUrl"), "job", s(a, "job"), "sign", s(a, "sign"));
		});
		routes.put("my/updProfile.json", r -> {
			int p = r.pi("property", 0);
			if (p < 1 || p > 4) {
				throw err("参数错误");
			}
			account(r).addProperty(PROPS[p], r.p("value"));
			return "";
		});
		routes.put("my/babyProfile.json", r -> {
			JsonObject c = childOf(r, r.p("aid"));
			JsonObject o = pick(c, "id", "nickName", "name", "birthday", "sex", "imgUrl", "constellation", "blood");
			o.addProperty("aid", r.p("aid"));
			return o;
		});
		routes.put("my/updBabyProfile.json", r -> {
			JsonObject c = childOf(r, r.p("aid"));
			for (String k : new String[]{"nickName", "name", "birthday", "sex", "imgUrl", "constellation", "blood"}) {
				if (r.p.containsKey(k)) {
					c.addProperty(k, r.p(k));
				}
			}
			return "";
		});
		routes.put("my/babyHeader.json", r -> {
			JsonObject c = child(r);
			return obj("pointNum", s(c, "pointNum"), "imgUrl", s(c, "imgUrl"), "nickName", s(c, "nickName"),
					"vipFlag", "1".equals(s(r.acc, "vip")) ? 1 : 0, "older", older(s(c, "birthday")),
					"birthday", s(c, "birthday"), "imgBg", s(c, "imgBg"));
		});
		routes.put("my/updBabyBg.json", r -> {
			child(r).addProperty("imgBg", r.p("imgUrl"));
			return "";
		});
		routes.put("my/picMonthList.json", r -> {
			TreeSet<String> months = new TreeSet<String>();
			for (JsonObject m : media(s(child(r), "eid"))) {
				months.add(s(m, "ctime").substring(0, 7));
			}
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (String m : months.descendingSet()) {
				l.add(obj("time", m));
			}
			return obj("dataList", toArr(l));
		});
		routes.put("my/picList.json", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject m : media(s(child(r), "eid"))) {
				if (s(m, "ctime").startsWith(r.p("month"))) {
					l.add(pick(m, "url", "videoUrl", "ctime", "uptime"));
				}
			}
			return page(l, r);
		});
		routes.put("my/picUpload.json", r -> {
			JsonObject c = r.p("aid").isEmpty() ? child(r) : childOf(r, r.p("aid"));
			for (JsonElement e : parse(r.p("attList")).getAsJsonArray()) {
				JsonObject m = e.getAsJsonObject();
				if (s(m, "ctime").isEmpty()) {
					m.addProperty("ctime", now());
				}
				m.addProperty("uptime", now());
				m.addProperty("eid", s(c, "eid"));
				m.addProperty("content", r.p("content"));
				arr("gallery").add(m);
			}
			return "";
		});
		routes.put("my/dynamicList.json", r -> {
			int type = r.pi("type", 1);
			List<JsonObject> l = new ArrayList<JsonObject>();
			String eid = r.p("eid");
			for (JsonObject p : all("posts")) {
				boolean mine = eid.isEmpty() ? s(p, "uid").equals(r.uid()) : s(p, "eid").equals(eid);
				boolean video = p.toString().contains("\"videoUrl\":\"") && !p.toString().contains("\"videoUrl\":\"\"");
				boolean commented = false;
				for (JsonElement e : p.getAsJsonArray("replyList")) {
					JsonObject x = e.getAsJsonObject();
					commented |= (eid.isEmpty() ? s(x, "uid").equals(r.uid()) : s(x, "eid").equals(eid)) && !s(x, "type").equals("1");
				}
				if (type == 4 ? commented : mine && (type != 3 || video)) {
					l.add(FindApi.dynamic(p));
				}
			}
			return page(l, r);
		});
		routes.put("my/collectList.json", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : all("collects")) {
				JsonObject p = StubServer.find(arr("posts"), "dynamicId", s(c, "id"));
				if (s(c, "uid").equals(r.uid()) && p != null) {
					l.add(FindApi.collectInfo(p, s(p, "content")));
				}
			}
			return page(l, r);
		});
		routes.put("my/collect.json", r -> {
			JsonArray a = arr("collects");
			for (int i = a.size() - 1; i >= 0; i--) {
				JsonObject c = a.get(i).getAsJsonObject();
				if (s(c, "uid").equals(r.uid()) && s(c, "id").equals(r.p("id"))) {
					a.remove(i);
				}
			}
			if (!"2".equals(r.p("action"))) {
				a.add(obj("uid", r.uid(), "id", r.p("id"), "time", now()));
			}
			return "";
		});
		routes.put("my/familyMemberList.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject f : all("family")) {
				if (s(f, "eid").equals(s(r.me, "eid"))) {
					a.add(f);
				}
			}
			return a;
		});
		routes.put("my/familyMemberSet.json", r -> {
			int id = r.pi("id", 0);
			JsonObject f = id > 0 ? StubServer.find(arr("family"), "id", String.valueOf(id)) : null;
			if (f != null && r.p("mobile").isEmpty()) {
				arr("family").remove(f);
				return "";
			}
			if (!r.p("mobile").matches("1\\d{10}")) {
				throw err("请输入正确的手机号码");
			}
			if (f == null) {
				f = obj("id", Integer.parseInt(nextId()), "eid", s(r.me, "eid"), "type", r.pi("type", 0), "userName", "", "imgUrl", "");
				arr("family").add(f);
			}
			JsonObject acc = StubServer.find(arr("accounts"), "mobile", r.p("mobile"));
			f.addProperty("mobile", r.p("mobile"));
			f.addProperty("regFlag", acc == null ? 0 : 1);
			return "";
		});
		routes.put("my/advice.json", r -> {
			arr("advices").add(obj("uid", r.uid(), "content", r.p("content"), "contact", r.p("contact"), "imgList", parse(r.p("imgList")), "time", now()));
			return "";
		});
	}

	private static JsonObject account(StubServer.Req r) {
		JsonObject a = StubServer.find(arr("accounts"), "mobile", r.p("mobile"));
		return a == null ? r.acc : a;
	}

	/** The child whose parent identity has this aid. */
	private static JsonObject childOf(StubServer.Req r, String aid) {
		for (JsonObject acc : all("accounts")) {
			JsonObject i = StubServer.find(acc.getAsJsonArray("identities"), "aid", aid);
			if (i != null && StubServer.find(arr("children"), "eid", s(i, "eid")) != null) {
				return StubServer.find(arr("children"), "eid", s(i, "eid"));
			}
		}
		throw err("宝宝信息不存在");
	}

	/** The child named by param eid, else the one of the caller's identity. */
	private static JsonObject child(StubServer.Req r) {
		JsonObject c = StubServer.find(arr("children"), "eid", r.p("eid"));
		c = c == null ? r.child() : c;
		if (c == null) {
			throw err("宝宝信息不存在");
		}
		return c;
	}

	private static List<JsonObject> media(String eid) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject m : all("gallery")) {
			if (s(m, "eid").equals(eid)) {
				l.add(0, m);
			}
		}
		return l;
	}

	private static String older(String birthday) {
		if (birthday.length() < 7) {
			return "";
		}
		String[] d = birthday.split("[- ]");
		Calendar now = Calendar.getInstance();
		int months = (now.get(Calendar.YEAR) - Integer.parseInt(d[0])) * 12 + now.get(Calendar.MONTH) + 1 - Integer.parseInt(d[1]);
		return months / 12 + "岁" + months % 12 + "个月";
	}
}
