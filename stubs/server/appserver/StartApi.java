/*
 * Part of the backend stand-in (see AppServer): login, register, SMS code, version check, invited users.
 */
package appserver;

import org.json.JSONObject;

class StartApi {

	static void register(AppServer s) {
		s.route("crowdfunding/app/appLogin.html", req -> {
			JSONObject u = s.find("users", "loginName", req.param("loginName"));
			if (u == null) {
				return AppServer.code(0, "账号不存在");
			}
			if (!u.getString("loginPwd").equals(req.param("loginPwd"))) {
				return AppServer.code(0, "密码错误");
			}
			return AppServer.ok(new JSONObject().put("appPersonInfromation", person(u)));
		});
	}

	/** The profile that login hands the app. */
	static JSONObject person(JSONObject u) throws Exception {
		String mobile = u.optString("mobile"), email = u.optString("email"), idNo = u.optString("idNo");
		return new JSONObject()
				.put("loginName", u.getString("loginName"))
				.put("bindMobile", mobile.isEmpty() ? "0" : "1")
				.put("isCheck", u.optString("isCheck", "1"))
				.put("mbileEpt", mask(mobile, 3, 4))
				.put("emailEpt", mask(email, 2, email.indexOf('@') < 0 ? 0 : email.length() - email.indexOf('@')))
				.put("idnoEpt", mask(idNo, 4, 4))
				.put("decryptMobile", mobile)
				.put("bindEmail", email.isEmpty() ? "0" : "1")
				.put("decryptEmail", email)
				.put("bindIdNo", idNo.isEmpty() ? "0" : "1")
				.put("realName", u.optString("realName"))
				.put("decryptIdNo", idNo)
				.put("provincesIdName", u.optString("provincesIdName"))
				.put("cityIdName", u.optString("cityIdName"))
				.put("personalAddress", u.optString("personalAddress"))
				.put("remarks", u.optString("remarks"))
				.put("safePlan", u.optString("safePlan", "1"))
				.put("myPhotoUrl", u.optString("myPhotoUrl"))
				.put("q1", u.optString("q1"))
				.put("q2", u.optString("q2"))
				.put("q3", u.optString("q3"))
				.put("isBindCard", u.optJSONArray("cards") != null && u.getJSONArray("cards").length() > 0 ? "1" : "0")
				.put("decryptLoginName", u.getString("loginName"))
				.put("loginCode", u.get("id").toString());
	}

	/** Keeps the first `head` and last `tail` characters, stars in between. */
	static String mask(String s, int head, int tail) {
		if (s.length() <= head + tail) {
			return s;
		}
		return s.substring(0, head) + "*".repeat(s.length() - head - tail) + s.substring(s.length() - tail);
	}
}
