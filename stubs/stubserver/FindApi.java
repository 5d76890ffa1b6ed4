// Stands in for the backend's discover calls: contacts, groups, class circle, complaints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

public class FindApi {
	/** Test hook: the stored rows of one table (groups, posts, collects, complaints), as JSON. */
	public static String state(String key) {
		return arr(key).toString();
	}

	/** The chat ids of a group's members as this server holds them (none for a group it doesn't know). */
	public static List<String> imMembers(String imGroupId) {
		List<String> l = new ArrayList<String>();
		synchronized (StubServer.class) {
			JsonObject g = StubServer.find(arr("groups"), "imGroupId", imGroupId);
			for (JsonElement e : g == null ? new JsonArray() : g.getAsJsonArray("members")) {
				l.add(s(identity(e.getAsString()), "imId"));
			}
		}
		return l;
	}

	/** The map service's place search (POST /v3/place/around): the seeded places, at the searched point. */
	static String places(String form) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		parseForm(form, p);
		// Only location is read from the form, so the keywords, type, radius and paging parameters
		// are ignored: every seeded place comes back with the searched point as its own location
		// and a distance set by list position (50, 150, 250 and so on). The real place-around
		// search filters by those parameters and returns each place's own coordinates and measured
		// distance.
		String loc = p.containsKey("location") ? p.get("location") : "0,0";
		JsonArray pois = new JsonArray();
		List<JsonObject> places = all("places");
		for (int i = 0; i < places.size(); i++) {
			JsonObject o = places.get(i).deepCopy();
			o.addProperty("id", "B00" + i);
			o.addProperty("location", loc);
			o.addProperty("distance", "" + (i * 100 + 50));
			pois.add(o);
		}
		JsonObject o = obj("status", "1", "info", "OK", "infocode", "10000", "count", "" + pois.size());
		o.add("pois", pois);
		return o.toString();
	}

	static void register() {
		routes.put("discover/addrList.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject acc : all("accounts")) {
				for (JsonElement e : acc.getAsJsonArray("identities")) {
					JsonObject i = e.getAsJsonObject();
					if (s(i, "did").equals(r.p("did")) && !s(i, "aid").equals(s(r.me, "aid"))) {
						a.add(addr(s(i, "aid"), null));
					}
				}
			}
			return obj("dataList", a);
		});
		routes.put("discover/groupList.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject g : all("groups")) {
				if (has(g, "members", s(r.me, "aid"))) {
					a.add(pick(g, "id", "name", "groupName", "imGroupId", "imgUrl"));
				}
			}
			return obj("dataList", a);
		});
		routes.put("discover/groupMemberList.json", r -> {
			JsonObject g = group(r.p("imId"));
			JsonArray mem = new JsonArray();
			for (JsonElement e : g.getAsJsonArray("members")) {
				mem.add(addr(e.getAsString(), s(g, "owner")));
			}
			JsonObject o = pick(g, "id", "name", "groupName", "groupNotice", "imGroupId", "imgUrl");
			o.add("memList", mem);
			return o;
		});
		routes.put("discover/addGroup.json", r -> {
			String id = "g" + nextId();
			JsonArray mem = new JsonArray();
			mem.add(s(r.me, "aid"));
			JsonObject g = obj("id", id, "imGroupId", id, "name", r.p("groupName"), "groupName", r.p("groupName"),
					"groupNotice", "", "imgUrl", "", "owner", s(r.me, "aid"), "members", mem);
			addMembers(g, r.p("memList"));
			arr("groups").add(g);
			return id;
		});
		routes.put("discover/addGroupMember.json", r -> {
			addMembers(group(r.p("groupId")), r.p("memList"));
			return "";
		});
		routes.put("discover/removeGroupMember.json", r -> {
			JsonArray mem = group(r.p("groupId")).getAsJsonArray("members");
			for (int i = mem.size() - 1; i >= 0; i--) {
				String aid = mem.get(i).getAsString();
				if (aid.equals(r.p("id")) || s(identity(aid), "imId").equals(r.p("imId"))) {
					mem.remove(i);
				}
			}
			return "";
		});
		routes.put("discover/deleteGroup.json", r -> {
			arr("groups").remove(group(r.p("groupId")));
			return "";
		});
		routes.put("discover/groupSet.json", r -> {
			JsonObject g = group(r.p("groupId"));
			if (!r.p("groupName").isEmpty()) {
				g.addProperty("groupName", r.p("groupName"));
				g.addProperty("name", r.p("groupName"));
			}
			if (r.p.containsKey("groupImg")) {
				g.addProperty("imgUrl", r.p("groupImg"));
			}
			if (r.p.containsKey("groupNotice")) {
				g.addProperty("groupNotice", r.p("groupNotice"));
			}
			return "";
		});
		routes.put("discover/selectGroupMemberInfo.json", r -> {
			for (JsonObject acc : all("accounts")) {
				JsonObject i = StubServer.find(acc.getAsJsonArray("identities"), "imId", r.p("imid"));
				if (i != null) {
					return addr(s(i, "aid"), null);
				}
			}
			return new JsonObject();
		});

		routes.put("discover/classInfo.json", r -> {
			JsonObject c = cls(r.p("did"));
			if (c == null) {
				throw err("班级不存在");
			}
			return obj("className", s(c, "className"), "imgUrl", s(c, "imgUrl"), "relate", relates(r, false).size());
		});
		routes.put("discover/classInfoSet.json", r -> {
			JsonObject c = cls(r.p("did"));
			if (c == null) {
				throw err("班级不存在");
			}
			c.addProperty("imgUrl", r.p("imgUrl"));
			return "";
		});
		routes.put("discover/dynamicList.json", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject p : all("posts")) {
				String auth = s(p, "authType"); // 1 the author alone, 2 the child's family (the same eid), else the class
				boolean sees = auth.equals("1") ? s(p, "uid").equals(r.uid()) : !auth.equals("2") || s(p, "eid").equals(s(r.me, "eid"));
				if (sees && s(p, "did").equals(r.p("did").isEmpty() ? r.did() : r.p("did")) && !has(p, "hidden", r.uid())) {
					l.add(dynamic(p));
				}
			}
			return page(l, r);
		});
		routes.put("discover/dynamicDetail.json", r -> {
			JsonObject p = must("posts", "dynamicId", r.p("id"));
			p.addProperty("readerNum", String.valueOf(p.get("readerNum").getAsInt() + 1));
			return dynamic(p);
		});
		routes.put("discover/publishDyn.json", r -> {
			JsonObject p = obj("dynamicId", "p" + nextId(), "uid", r.uid(), "eid", s(r.me, "eid"), "nickName", r.nick(),
					"imgUrl", s(r.acc, "imgUrl"), "did", r.p("did").isEmpty() ? r.did() : r.p("did"), "content", r.p("content"),
					"time", now(), "readerNum", "0", "post", r.me.get("title"), "h5Url", "", "lng", r.p("lng"),
					"authType", r.p("authType"), "attList", parse(r.p("attList")), "replyList", new JsonArray(), "hidden", new JsonArray());
			prepend("posts", p);
			return s(p, "dynamicId");
		});
		routes.put("discover/publishComment.json", r -> {
			JsonObject p = must("posts", "dynamicId", r.p("pid"));
			JsonObject target = StubServer.find(p.getAsJsonArray("replyList"), "replyId", r.p("targetId"));
			String id = "r" + nextId();
			p.getAsJsonArray("replyList").add(obj("replyId", id, "uid", r.p("uid").isEmpty() ? r.uid() : r.p("uid"),
					"eid", s(r.me, "eid"), "nickName", r.p("name").isEmpty() ? r.nick() : r.p("name"), "content", r.p("content"),
					"targetName", s(target, "nickName"), "targetUid", s(target, "uid"), "type", r.pi("type", 0),
					"imgUrl", s(r.acc, "imgUrl"), "time", now()));
			return id;
		});
		routes.put("discover/removeDyn.json", r -> {
			int type = r.pi("type", 1);
			for (JsonObject p : all("posts")) {
				if (type == 1 && s(p, "dynamicId").equals(r.p("id"))) {
					arr("posts").remove(p);
				} else if (type == 4 && s(p, "dynamicId").equals(r.p("id"))) {
					hidden(p).add(new JsonPrimitive(r.uid()));
				} else if (type == 2 || type == 3) {
					JsonArray rl = p.getAsJsonArray("replyList");
					for (int i = rl.size() - 1; i >= 0; i--) {
						JsonObject x = rl.get(i).getAsJsonObject();
						if (s(x, "replyId").equals(r.p("id")) || type == 3 && s(p, "dynamicId").equals(r.p("id"))
								&& s(x, "type").equals("1") && s(x, "uid").equals(r.uid())) {
							rl.remove(i);
						}
					}
				}
			}
			return "";
		});
		routes.put("discover/relateList.json", r -> page(relates(r, true), r));
		routes.put("complain/complain.json", r -> {
			arr("complaints").add(obj("uid", r.uid(), "pid", r.p("pid"), "type", r.p("type"), "reason", r.p("reason"), "time", now()));
			return "";
		});
	}

	static JsonObject dynamic(JsonObject p) {
		JsonObject o = p.deepCopy();
		o.remove("hidden");
		if (o.getAsJsonArray("attList").size() == 0) {
			o.remove("attList");
		}
		return o;
	}

	static JsonObject collectInfo(JsonObject p, String content) {
		JsonArray att = p.getAsJsonArray("attList");
		String img = att.size() == 0 ? "" : s(att.get(0).getAsJsonObject(), "attUrl");
		return obj("dynamicId", s(p, "dynamicId"), "nickName", s(p, "nickName"), "content", content, "time", s(p, "time"),
				"imgUrl", img, "empImgUrl", s(p, "imgUrl"));
	}

	/**
	 * Comments and likes by others on the caller's posts, or answering the caller's comments: all
	 * of them, marked read (all true), or only the unread ones.
	 */
	private static List<JsonObject> relates(StubServer.Req r, boolean all) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : all("posts")) {
			for (JsonElement e : p.getAsJsonArray("replyList")) {
				JsonObject x = e.getAsJsonObject();
				if (!s(x, "uid").equals(r.uid()) && (s(p, "uid").equals(r.uid()) || s(x, "targetUid").equals(r.uid()))
						&& (all || !has(x, "readBy", r.uid()))) {
					if (all && !has(x, "readBy", r.uid())) {
						if (!x.has("readBy")) {
							x.add("readBy", new JsonArray());
						}
						x.getAsJsonArray("readBy").add(r.uid());
					}
					JsonObject c = collectInfo(p, s(x, "type").equals("1") ? "赞了你" : s(x, "content"));
					c.addProperty("nickName", s(x, "nickName"));
					c.addProperty("time", s(x, "time"));
					c.addProperty("empImgUrl", s(x, "imgUrl"));
					l.add(0, c);
				}
			}
		}
		return l;
	}

	private static JsonArray hidden(JsonObject p) {
		if (!p.has("hidden")) {
			p.add("hidden", new JsonArray());
		}
		return p.getAsJsonArray("hidden");
	}

	private static JsonObject group(String id) {
		JsonObject g = StubServer.find(arr("groups"), "imGroupId", id);
		if (g == null) {
			throw err("群组不存在");
		}
		return g;
	}

	private static void addMembers(JsonObject g, String memList) {
		JsonArray mem = g.getAsJsonArray("members");
		for (JsonElement e : parse(memList).getAsJsonArray()) {
			String aid = s(e.getAsJsonObject(), "aid");
			if (!has(g, "members", aid)) {
				mem.add(aid);
			}
		}
	}

	static JsonObject identity(String aid) {
		for (JsonObject acc : all("accounts")) {
			JsonObject i = StubServer.find(acc.getAsJsonArray("identities"), "aid", aid);
			if (i != null) {
				i = i.deepCopy();
				i.add("acc", acc);
				return i;
			}
		}
		return null;
	}

	/** A contact (AddrInfo) for an identity; imgUrl is a key. */
	private static JsonObject addr(String aid, String owner) {
		JsonObject i = identity(aid);
		JsonObject acc = i == null ? null : i.getAsJsonObject("acc");
		return obj("id", aid, "nickName", s(acc, "nickname"), "pyt", s(acc, "pyt"), "type", i != null && i.get("title").getAsInt() == 41 ? 2 : 1,
				"imId", s(i, "imId"), "imgUrl", s(acc, "imgUrl"), "isOwner", aid.equals(owner) ? 1 : 0, "isAdd", 0);
	}
}
