/*
 * Part of the backend stand-in (see AppServer): login, register, SMS code, version check, invited users.
 */
package appserver;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

class StartApi {

	/** Where the server serves the current APK (the update check's download address). */
	static final String APK = "app/download/app.apk";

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
		// Stand-in for the SMS gateway: the code is kept per phone in "smsCodes" and printed on the console.
		s.route("app/sendWeixinRegisterCheckCode.html", req -> {
			String phone = req.param("phone");
			if (phone == null || phone.isEmpty()) {
				return AppServer.code(0, "手机号码不能为空");
			}
			if (s.find("users", "loginName", phone) != null) {
				return AppServer.code(0, "该手机号已注册");
			}
			String code = String.format("%06d", new Random().nextInt(1000000));
			JSONObject sms = s.find("smsCodes", "phone", phone);
			if (sms == null) {
				sms = new JSONObject().put("phone", phone);
				s.list("smsCodes").put(sms);
			}
			sms.put("code", code).put("time", AppServer.now());
			System.out.println("[sms] " + phone + " 验证码 " + code);
			return AppServer.ok(null);
		});
		s.route("app/register.html", req -> {
			String mobile = req.param("mobile");
			if (mobile == null || mobile.isEmpty()) {
				return AppServer.code(0, "手机号码不能为空");
			}
			if (s.find("users", "loginName", mobile) != null) {
				return AppServer.code(0, "该手机号已注册");
			}
			JSONObject sms = s.find("smsCodes", "phone", mobile);
			if (sms == null || !sms.getString("code").equals(req.param("code"))) {
				return AppServer.code(0, "验证码错误");
			}
			String pwd = req.param("loginPwd");
			if (pwd == null || pwd.isEmpty()) {
				return AppServer.code(0, "密码不能为空");
			}
			JSONObject inviter = s.find("users", "spreadCode", req.param("spreadCode"));
			if (inviter == null) {
				return AppServer.code(0, "邀请码不存在");
			}
			int id = s.nextId("users");
			s.list("users").put(new JSONObject().put("id", id).put("loginName", mobile).put("loginPwd", pwd)
					.put("mobile", mobile).put("realName", "").put("idNo", "").put("email", "")
					.put("provincesIdName", "").put("cityIdName", "").put("personalAddress", "").put("remarks", "")
					.put("myPhotoUrl", "").put("q1", "").put("q2", "").put("q3", "")
					.put("spreadCode", String.format("YJ%04d", id)).put("spreadBy", inviter.getString("spreadCode"))
					.put("registerTime", AppServer.now()).put("balance", 0).put("frozen", 0).put("cards", new JSONArray()));
			sms.put("code", "");
			return AppServer.ok(null);
		});
		// The current version ("appVersion" in the data, default 1.0) and the address of its APK.
		s.route("app/version/control/andriod.html", req -> AppServer.ok(new JSONObject()
				.put("version", s.data.optString("appVersion", "1.0"))
				.put("url", "http://127.0.0.1:" + s.port() + "/" + APK)));
		s.route(APK, req -> {
			byte[] apk = new byte[64 * 1024];
			apk[0] = 'P';
			apk[1] = 'K';
			return apk;
		});
		// The page an invite link opens: the code to enter when registering in the app.
		s.route("app/invite.html", req -> "<html><body>注册时请填写邀请码：" + req.param("spreadCode") + "</body></html>");
		s.route("app/tcuserPersonalData/appMyspreadCode.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(0, "用户不存在");
			}
			String code = u.optString("spreadCode");
			JSONArray invited = new JSONArray();
			JSONArray users = s.list("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject o = users.getJSONObject(i);
				if (!code.isEmpty() && code.equals(o.optString("spreadBy"))) {
					invited.put(new JSONObject().put("loginName", o.getString("loginName"))
							.put("registerTime", o.optString("registerTime")));
				}
			}
			return AppServer.ok(new JSONObject().put("spreadCode", code)
					.put("InviteLink", "http://127.0.0.1:" + s.port() + "/app/invite.html?spreadCode=" + code)
					.put("userList", invited));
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
