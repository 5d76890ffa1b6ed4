// Stands in for the backend's common calls: dictionaries, rights, upload token, upgrade and its package, class list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.Base64;

import static stubserver.StubServer.*;

class CommonApi {
	static void register() {
		routes.put("common/getDicDataList.json", r -> {
			JsonArray a = db.getAsJsonObject("dics").getAsJsonArray(r.p("pid"));
			return a == null ? new JsonArray() : a;
		});
		routes.put("common/right.json", r -> obj("dataList", arr("rights")));
		routes.put("common/getQiNiuToken.json", r -> {
			String policy = obj("scope", "stub", "deadline", 2000000000).toString();
			return "stubak:stubsign:" + Base64.getUrlEncoder().encodeToString(policy.getBytes(Charset.forName("UTF-8")));
		});
		routes.put("common/upgrade.json", r -> {
			// The offered package is published for download (GET of the url's path).
			JsonObject u = db.getAsJsonObject("upgrade");
			String key = java.net.URI.create(s(u, "url")).getPath().substring(1);
			files.putIfAbsent(key, ("apk " + s(u, "name")).getBytes(Charset.forName("UTF-8")));
			return u;
		});
		routes.put("common/classList.json", CommonApi::classSel);
	}

	/** The classes a user may take attendance for: all of them for staff, the own class for a parent. */
	static JsonArray classSel(StubServer.Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject c : all("classes")) {
			if (!r.parent() || s(c, "did").equals(r.did())) {
				a.add(obj("did", s(c, "did"), "className", s(c, "className"), "type", "0"));
			}
		}
		return a;
	}
}
