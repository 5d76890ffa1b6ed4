// Stands in for the backend's card calls: bind and unbind cards, check-in, swipe records.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

class NfcApi {
	static void register() {
		routes.put("nfc/bindCard.json", r -> {
			JsonObject owner = StubServer.find(arr("children"), "cardNo", r.p("cardNo"));
			if (r.p("cardNo").isEmpty() || owner != null && !s(owner, "eid").equals(r.p("eid"))) {
				throw err("该卡已被绑定");
			}
			must("children", "eid", r.p("eid")).addProperty("cardNo", r.p("cardNo"));
			return "";
		});
		routes.put("nfc/unbindCard.json", r -> {
			must("children", "eid", r.p("eid")).addProperty("cardNo", "");
			return "";
		});
		routes.put("nfc/checkin.json", r -> {
			JsonObject c = "2".equals(r.p("checkType")) ? StubServer.find(arr("children"), "eid", r.p("eid"))
					: r.p("cardNo").isEmpty() ? null : StubServer.find(arr("children"), "cardNo", r.p("cardNo"));
			if (c == null) {
				throw err("2".equals(r.p("checkType")) ? "学生不存在" : "该卡未绑定");
			}
			String dtime = r.p("dtime").isEmpty() ? now() : r.p("dtime");
			JsonObject rec = obj("id", "w" + nextId(), "eid", s(c, "eid"), "did", s(c, "did"), "name", s(c, "name"),
					"img", s(c, "imgUrl"), "type", r.pi("type", 1), "dtime", dtime, "imgUrl", r.p("imgUrl"), "macNo", r.p("macNo"));
			arr("cards").add(rec);
			if (AttendApi.record(s(c, "eid"), dtime.substring(0, 10)) == null) {
				AttendApi.mark(s(c, "eid"), dtime.substring(0, 10), "1");
			}
			return obj("id", s(rec, "id"), "eid", s(c, "eid"), "name", s(c, "name"), "orgName", s(cls(s(c, "did")), "className"),
					"dtime", dtime, "imgUrl", s(c, "imgUrl"), "img", s(c, "imgUrl"), "cardNo", s(c, "cardNo"));
		});
		routes.put("nfc/checkImg.json", r -> {
			must("cards", "id", r.p("id")).addProperty("imgUrl", r.p("imgUrl"));
			return "";
		});
		routes.put("nfc/empList.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : all("children")) {
				if (r.p("did").isEmpty() || s(c, "did").equals(r.p("did"))) {
					a.add(obj("id", s(c, "id"), "eid", s(c, "eid"), "name", s(c, "name"), "cardNo", s(c, "cardNo"),
							"imgUrl", s(c, "imgUrl"), "img", s(c, "imgUrl"), "orgName", s(cls(s(c, "did")), "className")));
				}
			}
			return a;
		});
		routes.put("nfc/myBabyWorkList.json", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			String day = r.p("dtime");
			if (day.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
				day = fmt("yyyy-MM-dd", new java.text.SimpleDateFormat("yyyy-M-d").parse(day));
			}
			for (JsonObject w : all("cards")) {
				if (s(w, "eid").equals(s(r.me, "eid")) && s(w, "dtime").startsWith(day)) {
					l.add(pick(w, "name", "img", "imgUrl", "dtime", "type"));
				}
			}
			return obj("dataList", toArr(l));
		});
		routes.put("nfc/workList.json", r -> {
			Map<String, JsonObject> byChild = new LinkedHashMap<String, JsonObject>();
			for (JsonObject w : all("cards")) {
				if ((r.p("did").isEmpty() || s(w, "did").equals(r.p("did"))) && s(w, "dtime").startsWith(r.p("dtime"))
						&& s(w, "name").contains(r.p("name"))) {
					JsonObject g = byChild.get(s(w, "eid"));
					if (g == null) {
						g = obj("name", s(w, "name"), "img", s(w, "img"), "imgUrl", s(w, "img"), "dtime", s(w, "dtime"), "type", 0,
								"workList", new JsonArray());
						byChild.put(s(w, "eid"), g);
					}
					g.getAsJsonArray("workList").add(obj("typeName", s(w, "type").equals("2") ? "离园" : "入园",
							"dtime", s(w, "dtime"), "imgUrl", s(w, "imgUrl")));
				}
			}
			return page(new ArrayList<JsonObject>(byChild.values()), r);
		});
	}
}
