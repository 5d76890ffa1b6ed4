// Stands in for the backend's account calls: dns/login, verify codes, register, passwords.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.*;

class UserApi {
	/** ticket -> {mobile, code, verified}. */
	static final Map<String, String[]> tickets = new HashMap<String, String[]>();

	static void register() {
		open.add("user/dns.json");
		open.add("user/registe.json");
		open.add("user/forgetPassword.json");
		open.add("common/getVerifyCode.json");
		open.add("common/checkCode.json");

		routes.put("user/dns.json", r -> {
			JsonObject acc = find(arr("accounts"), "mobile", r.p("account"));
			if (acc == null || !s(acc, "password").equalsIgnoreCase(r.p("password"))) {
				throw err("手机号或密码错误");
			}
			JsonArray emps = new JsonArray();
			for (JsonElement e : acc.getAsJsonArray("identities")) {
				JsonObject i = e.getAsJsonObject();
				emps.add(obj("aid", s(i, "aid"), "eid", s(i, "eid"), "sid", s(db.getAsJsonObject("school"), "id"),
						"name", s(i, "name"), "imgUrl", s(i, "imgUrl"), "noSslUrl", s(db, "pubUrl")));
			}
			if (emps.size() == 0) {
				throw err("该账号尚未关联学校，请联系学校");
			}
			return obj("empList", emps, "nickname", s(acc, "nickname"), "qnUrl", qn(), "token", token(acc, null), "vip", s(acc, "vip"));
		});

		routes.put("user/login.json", r -> {
			if (!s(r.acc, "mobile").equals(r.p("mobile"))) {
				throw err("账号不匹配");
			}
			JsonObject me = find(r.acc.getAsJsonArray("identities"), "eid", r.p("eid"));
			if (me == null) {
				throw err("身份不存在");
			}
			JsonObject school = db.getAsJsonObject("school");
			return obj("uid", s(me, "uid"), "did", s(me, "did"), "imId", s(me, "imId"), "schoolId", s(school, "id"),
					"schoolName", s(school, "name"), "className", s(cls(s(me, "did")), "className"), "title", me.get("title"),
					"token", token(r.acc, me));
		});

		routes.put("common/getVerifyCode.json", r -> {
			String mobile = r.p("mobile");
			if (!mobile.matches("1\\d{10}")) {
				throw err("请输入正确的手机号码");
			}
			String code = String.valueOf(100000 + rnd.nextInt(900000));
			codes.put(mobile, code);
			// The code is only kept in memory and printed to standard output here. No text message
			// is sent to the phone, so callers read it back through StubServer.verifyCode.
			System.out.println("verify code " + mobile + ": " + code);
			String ticket = "tk" + nextId();
			tickets.put(ticket, new String[]{mobile, code, ""});
			return obj("ticket", ticket, "validity", 1); // minutes: the app counts down validity * 60 seconds
		});

		routes.put("common/checkCode.json", r -> {
			String[] t = tickets.get(r.p("ticket"));
			if (t == null || !t[1].equals(r.p("verifyCode"))) {
				throw err("验证码错误");
			}
			t[2] = "1";
			return r.p("ticket");
		});

		routes.put("user/registe.json", r -> {
			String mobile = r.p("mobile");
			checkTicket(r.p("ticket"), mobile);
			if (find(arr("accounts"), "mobile", mobile) != null) {
				throw err("该手机号已注册");
			}
			arr("accounts").add(obj("mobile", mobile, "password", r.p("password").toLowerCase(), "nickname", r.p("nickName"),
					"pyt", "", "vip", "0", "imgUrl", "", "job", "", "sign", "", "identities", new JsonArray()));
			return "";
		});

		routes.put("user/forgetPassword.json", r -> {
			checkTicket(r.p("ticket"), r.p("mobile"));
			JsonObject acc = find(arr("accounts"), "mobile", r.p("mobile"));
			if (acc == null) {
				throw err("该手机号未注册");
			}
			acc.addProperty("password", r.p("newpwd").toLowerCase());
			return "";
		});

		routes.put("user/modifyPassword.json", r -> {
			if (!s(r.acc, "password").equalsIgnoreCase(r.p("oldpwd"))) {
				throw err("原密码错误");
			}
			r.acc.addProperty("password", r.p("newpwd").toLowerCase());
			return "";
		});
	}

	private static void checkTicket(String ticket, String mobile) {
		String[] t = tickets.get(ticket);
		if (t == null || !t[0].equals(mobile) || t[2].isEmpty()) {
			throw err("验证码已失效，请重新获取");
		}
	}
}
